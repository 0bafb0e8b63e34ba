/*
 * Draws a small statistics panel in the bottom-left corner of the client showing the run time, the
 * current task and the action, death and loot counts read from the plugin. The panel's text labels
 * are built once in static initialisation: initConstants fills an index table, and initLabels uses
 * it to turn encoded strings into the labels array through one of three decoding helpers. render
 * reads the plugin and task manager each frame and rebuilds the panel rows. perHour scales a count
 * by the time elapsed since the plugin's start time.
 */
package gg.normetro.nightmare.overlay;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskManager;
import gg.normetro.nightmare.SquireNightmarePlugin;

import nightmare.tasks.NightmareManager;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;
import net.unethicalite.api.commons.Time;

public class NightmareInfoBox extends OverlayPanel {
    private final SquireNightmarePlugin plugin;
    private final TaskManager taskManager;
    /**
     * Filled only by initLabels, indexed through constants. A slot stays null if its decrypting
     * helper fails.
     */
    private static String[] labels;
    /**
     * Index and size table. Slots 1 to 4 hold 0 to 3, taken from string lengths, so
     * labels[constants[1]] is labels[0] and so on.
     */
    private static int[] constants;
    private static final String label;

    static { initConstants(); initLabels();
        // initConstants must run before initLabels, because initLabels sizes and indexes the
        // labels array through constants. This line then reads slot 8, the last label set.
        label = labels[constants[11]]; }

    /**
     * Scales a count to a per-hour rate. For example, 50 actions over 30 minutes gives 50 *
     * 3,600,000 / 1,800,000 = 100. The product is truncated to int before widening to long.
     */
    public long perHour(int value) {
        Duration duration = Duration.between(
                this.plugin.getStarted(),
                Instant.now()
        );
        // With constants[1] = 0 and constants[2] = 1, this is true only for a non-zero duration,
        // which keeps the division safe. At zero elapsed time the method returns constants[1],
        // which is 0.
        if (duration.isZero() ? constants[2] == 0 : constants[1] == 0)
            return (int) ((double) value * Duration.ofHours(constants[2])
                    .toMillis() / duration.toMillis());
        return (long) (constants[1] & constants[1] & constants[1]);
    }

    @Override
    public Dimension render(Graphics2D graphics) {
        // Evaluates to true exactly when isPaintDisabled() is true, so a disabled paint draws
        // nothing and reports no size.
        if (this.plugin.isPaintDisabled() ? constants[1] == 0 : constants[1] != 0) {
            return null;
        } else {
            Duration duration = Duration.between(
                    this.plugin.getStarted(),
                    Instant.now()
            );

            // Sets a 10-pixel value on all four sides from constants[0].
            this.panelComponent.setBorder(new Rectangle(constants[0], constants[0],
                    constants[0], constants[0]));
            this.panelComponent.getChildren().add(
                    TitleComponent.builder()
                            .color(ColorScheme.BRAND_ORANGE)
                            .text(labels[constants[1]])
                            .build()
            );
            "".length();
            this.panelComponent.getChildren().add(
                    LineComponent.builder()
                            .left(labels[constants[2]])
                            .right(Time.format(duration))
                            .build()
            );
            "".length();
            // The only row whose right side is fixed text, from labels[3], rather than live plugin
            // state.
            this.panelComponent.getChildren().add(
                    LineComponent.builder()
                            .left(labels[constants[3]])
                            .right(labels[constants[4]])
                            .build()
            );
            "".length();
            this.panelComponent.getChildren().add(
                    LineComponent.builder()
                            .left(labels[constants[5]])
                            .right(this.taskManager.getCurrentTask())
                            .build()
            );
            "".length();
            this.panelComponent.getChildren().add(
                    LineComponent.builder()
                            .left(labels[constants[6]])
                            .right(String.valueOf(this.plugin.getActionCount()))
                            .build()
            );
            "".length();
            this.panelComponent.getChildren().add(
                    LineComponent.builder()
                            .left(labels[constants[7]])
                            .right(String.valueOf(this.plugin.getDeathCount()))
                            .build()
            );
            "".length();
            this.panelComponent.getChildren().add(
                    LineComponent.builder()
                            .left(labels[constants[8]])
                            .right(String.valueOf(this.plugin.getLootCount()))
                            .build()
            );
            "".length();

            // Width is 258 + 20 = 278 pixels. Height comes from constants[1], which is 0.
            this.panelComponent.setPreferredSize(
                    new Dimension(constants[9] + constants[10], constants[1]));
            return super.render(graphics);
        }
    }


    /**
     * Takes the task manager from the plugin, so the plugin must already hold its manager when
     * Guice injects this overlay.
     */
    @Inject
    private NightmareInfoBox(
            SquireNightmarePlugin plugin,
            NightmareManager nightmareManager
    ) {
        this.plugin = plugin;
        taskManager = plugin.getManager();
        setPosition(OverlayPosition.BOTTOM_LEFT);
        setPriority(OverlayPriority.LOW);
    }

    /**
     * Slot 12 (9) sizes the labels array. Slot 11 (8) is both the last label index and the DES key
     * length in bytes.
     */
    private static void initConstants() {
        constants = new int[13];
        constants[0] = 10;
        constants[1] = "".length();
        constants[2] = " ".length();
        constants[3] = "  ".length();
        constants[4] = "   ".length();
        constants[5] = 4;
        constants[6] = 5;
        constants[7] = 6;
        constants[8] = 7;
        constants[9] = 258;
        constants[10] = 20;
        constants[11] = 8;
        constants[12] = 9;
    }

    /**
     * Each label is decoded exactly once, when the class is loaded.
     */
    private static void initLabels() {
        labels = new String[constants[12]];
        labels[constants[1]] = decodeXor(
                "",
                ""
        );
        labels[constants[2]] = decodeXor(
                "",
                ""
        );
        labels[constants[3]] = decryptDigestKey(
                "",
                ""
        );
        labels[constants[4]] = decodeXor(
                "",
                ""
        );
        labels[constants[5]] = decodeXor(
                "",
                ""
        );
        labels[constants[6]] = decryptDes(
                "",
                ""
        );
        labels[constants[7]] = decryptDigestKey(
                "",
                ""
        );
        labels[constants[8]] = decodeXor(
                "",
                ""
        );
        labels[constants[11]] = decryptDigestKey(
                "",
                ""
        );
    }

    // Decodes the Base64 text and XORs each char with the repeating key.
    private static String decodeXor(String string, String key) {
        string = new String(Base64.getDecoder()
                .decode(string.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] keyArr = key.toCharArray();
        int n = constants[1];
        char[] stringArr = string.toCharArray();
        int dynamicLoad = stringArr.length;
        int n2 = constants[1];
        // The index n into the key and the index n2 into the text start at 0 and advance together,
        // so the key repeats every keyArr.length chars.
        while (n2 < dynamicLoad) {
            char c = stringArr[n2];
            // If the key is empty and the text is not, the modulo by zero throws
            // ArithmeticException.
            stringBuilder.append((char) ((int) c ^ (int) keyArr[n %
                    keyArr.length]));
            "".length();
            n++;
            ++n2;
            "".length();
            if ("  ".length() <= 0) {
                return null;
            }
        }

        return String.valueOf(stringBuilder);
    }

    /**
     * Builds a DES key from the digest of the key text, decrypts the Base64-decoded text, and
     * reads the result as UTF-8.
     */
    private static String decryptDes(String string, String key) {
        try {
            // DES requires an 8-byte key, so the digest is cut to its first constants[11] = 8
            // bytes.
            SecretKeySpec secretKeySpec = new SecretKeySpec(
                    Arrays.copyOf(MessageDigest.getInstance("")
                            .digest(key.getBytes(StandardCharsets.UTF_8)),
                            constants[11]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // constants[3] is 2, which is Cipher.DECRYPT_MODE.
            cipher.init(constants[3], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(string.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure, including an unknown algorithm, a bad key, bad padding or invalid
            // Base64, is printed and turned into null.
            e.printStackTrace();
            return null;
        }

    }

    // Decrypts with a key taken from the digest of the given key text.
    private static String decryptDigestKey(String string, String key) {
        try {
            // Unlike decryptDes, this uses the full digest as the key without truncating it, so
            // the digest length must suit the cipher.
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[3], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(string.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure is printed and yields null, leaving that label empty in the panel.
            e.printStackTrace();
            return null;
        }

    }
}
