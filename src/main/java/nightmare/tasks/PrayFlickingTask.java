package nightmare.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDescriptor;
import gg.normetro.nightmare.SquireNightmareConfig;
import gg.normetro.nightmare.SquireNightmarePlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.packets.WidgetPackets;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.api.widgets.Widgets;
import net.unethicalite.client.Static;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@TaskDescriptor(name = "Pray Flicking", priority = Integer.MAX_VALUE)
public class PrayFlickingTask extends Task {
    private static final Logger log;
    private final Client client;
    private final SquireNightmareConfig config;
    private final SquireNightmarePlugin plugin;
    private ArrayList<Prayer> cachedPrayers = new ArrayList<>();

    @Override
    public boolean run() {
        if (!Prayers.anyActive() && !client.isInInstancedRegion()) return false;

        if (Skills.getBoostedLevel(Skill.PRAYER) <= 0) {
            log.debug(PrayFlickingTask.messages[PrayFlickingTask.constants[0]]);
            return false;
        }

        NPC nightmare = SquireNightmarePlugin.findNearestNpc();

        if (Players.getLocal().getWorldLocation().getPlane() == 3 && client.isInInstancedRegion()) {
            List<Prayer> prayers = getPrayersForAnimation(nightmare.getAnimation());

            for (Prayer prayer : Arrays.asList(Prayer.PROTECT_FROM_MAGIC, Prayer.PROTECT_FROM_MELEE, Prayer.PROTECT_FROM_MISSILES)) {
                if (Prayers.isEnabled(prayer) && !prayers.contains(prayer)) {
                    Widget wi = Widgets.get(prayer.getWidgetInfo());
                    if (wi == null) {
                        continue;
                    }
                    WidgetPackets.widgetFirstOption(wi);
                }
            }

            if (ensurePrayers(prayers, false)) {
                sleep(1);
            }
            ensurePrayers(prayers, true);
            return true;
        }

        Prayers.disableAll();
        if (Prayers.anyActive()) {
            Prayers.disableAll();
        }

        for (Prayer prayer : Prayer.values()) {
            if (Prayers.isEnabled(prayer)) {
                Widget wi = Widgets.get(prayer.getWidgetInfo());
                if (wi == null) {
                    continue;
                }
                WidgetPackets.widgetFirstOption(wi);
            }
        }

        Prayers.disableAll();

        return true;
    }

    // Clicks the prayers' widgets; returns whether any prayer was found disabled
    private boolean ensurePrayers(List<Prayer> prayers, boolean wait) {
        boolean anyDisabled = false;

        for (Prayer prayer: prayers) {
            if (prayer == Prayer.PROTECT_ITEM) {
                continue;
            }
            if (!Prayers.isEnabled(prayer) && !wait) {
                if (!Prayers.isEnabled(prayer)) {
                    anyDisabled = true;
                }
            } else {
                Widget wi = Widgets.get(prayer.getWidgetInfo());
                if (wi == null) {
                    continue;
                }
                WidgetPackets.widgetFirstOption(wi);
            }
        }

        return anyDisabled;
    }

    private static int[] constants;
    private static String[] messages;

    static {
        PrayFlickingTask.initConstants();
        PrayFlickingTask.initMessages();

        log = LoggerFactory.getLogger(PrayFlickingTask.class);
    }

    private static void initConstants() {
        PrayFlickingTask.constants = new int[12];
        PrayFlickingTask.constants[0] = (0x9C ^ 0xA1) & ~(0xB3 ^ 0x8E);
        PrayFlickingTask.constants[1] = "   ".length();
        PrayFlickingTask.constants[2] = " ".length();
        PrayFlickingTask.constants[3] = "  ".length();
        PrayFlickingTask.constants[4] = -(~0x200 & 0x62BB) & (~0 & 0x6FFF);
        PrayFlickingTask.constants[5] = 45 + 50 - 68 + 108 ^ 73 + 77 - 74 + 67;
        PrayFlickingTask.constants[6] = -(~0x3BC4 & 0x7FE6) & (~0x40 & 0x6FF3);
        PrayFlickingTask.constants[7] = ~0x86C & 0x29FF;
        PrayFlickingTask.constants[8] = -(~0x3DB & 0x5FFF) & (~0x240 & 0x7FF7);
        PrayFlickingTask.constants[9] = ~0x40D & 0x259F;
        PrayFlickingTask.constants[10] = -(0x13 ^ 1) & (~0x4100 & 0x65FF);
        PrayFlickingTask.constants[11] = ~0 & 0x24FA;
    }

    private static void initMessages() {
        PrayFlickingTask.messages = new String[PrayFlickingTask.constants[3]];
        PrayFlickingTask.messages[PrayFlickingTask.constants[0]] = desDecrypt("lBUxCpzIEHo=", "RsGUQ");
        PrayFlickingTask.messages[PrayFlickingTask.constants[2]] = xorDecode("JRQVAw==", "MafhW");
    }

    @Inject
    public PrayFlickingTask(Client client, SquireNightmareConfig config, SquireNightmarePlugin plugin) {
        this.client = client;
        this.config = config;
        this.plugin = plugin;
    }

    private List<Prayer> getPrayersForAnimation(int animation) {
        ArrayList<Prayer> prayers = new ArrayList<>();

        boolean prot_item = notequals(Static.getClient().getVarbitValue(PrayFlickingTask.constants[4]), PrayFlickingTask.constants[5]);

        if (prot_item) {
            prayers.addAll(Arrays.asList(Prayer.INCREDIBLE_REFLEXES, Prayer.ULTIMATE_STRENGTH, Prayer.STEEL_SKIN));
        } else {
            prayers.add(Prayer.PIETY);
        }

        NPC nightmare = SquireNightmarePlugin.findNearestNpc();

        NPCs.getNearest(n -> n.getName().toLowerCase().contains(PrayFlickingTask.messages[PrayFlickingTask.constants[2]])
                && !n.isDead()
                && (equals(n.getId(), PrayFlickingTask.constants[10]) || equals(n.getId(), PrayFlickingTask.constants[11])));

        if (equals(nightmare.getId(), PrayFlickingTask.constants[6])) {
            prayers.add(Prayer.REDEMPTION);
        } else {
            if (isTrue(plugin.isNightmareActive() ? 1 : 0)) {
                if (equals(animation, PrayFlickingTask.constants[7])) {
                    prayers.add(Prayer.PROTECT_FROM_MELEE);
                }

                if (equals(animation, PrayFlickingTask.constants[8])) {
                    prayers.add(Prayer.PROTECT_FROM_MAGIC);
                }

                if (equals(animation, PrayFlickingTask.constants[9])) {
                    prayers.add(Prayer.PROTECT_FROM_MISSILES);
                }
            } else {
                if (equals(animation, PrayFlickingTask.constants[7])) {
                    prayers.add(Prayer.PROTECT_FROM_MAGIC);
                }

                if (equals(animation, PrayFlickingTask.constants[8])) {
                    prayers.add(Prayer.PROTECT_FROM_MISSILES);
                }

                if (equals(animation, PrayFlickingTask.constants[9])) {
                    prayers.add(Prayer.PROTECT_FROM_MELEE);
                }
            }
        }

        if (greaterthan(prayers.size(), PrayFlickingTask.constants[2])) this.cachedPrayers = prayers;

        return greaterthan(prayers.size(), PrayFlickingTask.constants[2]) ? prayers : this.cachedPrayers;
    }

    private static String xorDecode(String input, String key) {
        input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int idx = PrayFlickingTask.constants[0];
        char[] array;
        int length = (array = input.toCharArray()).length;
        int n = PrayFlickingTask.constants[0];

        int i = n;
        while (isTrue(isless(i, length) ? 1 : 0)) {
            final char in = array[i];
            decoded.append((char) (in ^ keyChars[idx % keyChars.length]));
            ++idx;
            ++i;
        }

        return String.valueOf(decoded);
    }

    private static String desDecrypt(String input, String key) {
        try {
            final MessageDigest md = MessageDigest.getInstance("MD5");
            final byte[] digestOfPassword = md.digest(key.getBytes(StandardCharsets.UTF_8));
            final byte[] keyBytes = Arrays.copyOf(digestOfPassword, PrayFlickingTask.constants[5]);
            final SecretKeySpec theKey = new SecretKeySpec(keyBytes, "DES");
            final Cipher decipher = Cipher.getInstance("DES");
            decipher.init(PrayFlickingTask.constants[3], theKey);
            final byte[] plainTextBytes = decipher.doFinal(
                    Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)));
            return new String(plainTextBytes, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static boolean isless(int n, int n2) {
        return n < n2;
    }

    private static boolean isTrue(int n) {
        return n != 0;
    }

    private static boolean greaterthan(int n, int n2) {
        return n > n2;
    }

    private static boolean notequals(int n, int n2) {
        return n != n2;
    }

    private static boolean equals(int n, int n2) {
        return n == n2;
    }
}
