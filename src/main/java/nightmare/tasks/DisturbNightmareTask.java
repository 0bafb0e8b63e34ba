package nightmare.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDescriptor;
import gg.normetro.nightmare.SquireNightmareConfig;
import gg.normetro.nightmare.SquireNightmarePlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.NPC;
import net.unethicalite.client.Static;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@TaskDescriptor(
        name = "Disturb Nightmare",
        priority = 250,
        blocking = false
)
public class DisturbNightmareTask extends Task {
    private final TaskState context;
    private static final Logger log;

    @Inject
    public DisturbNightmareTask(SquireNightmareConfig config, TaskState context) {
        this.config = config;
        this.context = context;
    }

    private final SquireNightmareConfig config;

    public boolean run() {
        if (isNonZero(config.assistantMode() ? 1 : 0))
            return lookupInts[0] != 0;
        if (isZero(Static.getClient().isInInstancedRegion() ? 1 : 0))
            return lookupInts[0] != 0;
        NPC npc = SquireNightmarePlugin.findNearestNpc();
        if (isNull(npc))
            return lookupInts[0] != 0;
        String[] actions2 = new String[lookupInts[1]];
        actions2[lookupInts[0]] = lookupStrings[lookupInts[0]];
        if (isZero(npc.hasAction(actions2) ? 1 : 0))
            return lookupInts[0] != 0;
        int foodCount = SquireNightmarePlugin.countItemsWithAction();
        int cleanseCount = SquireNightmarePlugin.sumOtherInventoryDigits();
        int potionCount = SquireNightmarePlugin.sumInventoryDigits();
        if (isZero(potionCount) && isZero(config.continueWithNoPots() ? 1 : 0)) {
            log.info(lookupStrings[lookupInts[1]]);
            log.info(lookupStrings[lookupInts[2]], potionCount);
            return context.handleLowSupplies();
        }
        if (isLessThan(cleanseCount, config.teleportCleanse())) {
            log.info(lookupStrings[lookupInts[3]]);
            log.info(lookupStrings[lookupInts[4]], cleanseCount);
            return context.handleLowSupplies();
        }
        if (isLessThan(foodCount, config.minimumFood())) {
            log.info(lookupStrings[lookupInts[5]]);
            log.info(lookupStrings[lookupInts[6]], foodCount);
            return context.handleLowSupplies();
        }
        npc.interact(lookupStrings[lookupInts[7]]);
        sleep(lookupInts[8]);
        return lookupInts[1] != 0;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static String[] lookupStrings;

    private static int[] lookupInts;

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static boolean isLessThan(int n, int n2) {
        return n < n2;
    }

    // Decrypts a Base64 DES ciphertext with a key derived from the digest of the given password
    private static String decryptDes(String string, String string2) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("");
            byte[] byArray = messageDigest.digest(string2.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(byArray, lookupInts[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(lookupInts[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static void initStringTable() {
        lookupStrings = new String[lookupInts[8]];
        lookupStrings[lookupInts[0]] = decodeXor("", "");
        lookupStrings[lookupInts[1]] = decryptDes("", "");
        lookupStrings[lookupInts[2]] = decodeXor("", "");
        lookupStrings[lookupInts[3]] = decryptDes("", "");
        lookupStrings[lookupInts[4]] = decodeXor("", "");
        lookupStrings[lookupInts[5]] = decryptDes("", "");
        lookupStrings[lookupInts[6]] = decodeXor("", "");
        lookupStrings[lookupInts[7]] = decryptDes("", "");
    }

    // Base64-decodes the input and XORs it with the repeating key
    private static String decodeXor(String string, String string2) {
        string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] cArray = string2.toCharArray();
        int n = lookupInts[0];
        char[] cArray2 = string.toCharArray();
        int n2 = cArray2.length;
        int n3 = lookupInts[0];
        while (isLessThan(n3, n2)) {
            char c = cArray2[n3];
            stringBuilder.append((char) (c ^ cArray[n % cArray.length]));
            ++n;
            ++n3;
            "".length();
            if (" ".length() < 0)
                return null;
        }
        return String.valueOf(stringBuilder);
    }

    private static void initIntTable() {
        lookupInts = new int[9];
        lookupInts[0] = (109 + 199 - 302 + 207 ^ 94 + 4 - 9 + 43) & (0x7E ^ 0x5C ^ (0x4D ^ 0x3E) ^ -" ".length());
        lookupInts[1] = " ".length();
        lookupInts[2] = "  ".length();
        lookupInts[3] = "   ".length();
        lookupInts[4] = 0x76 ^ 0x72;
        lookupInts[5] = 0x78 ^ 0x7D;
        lookupInts[6] = 0x4F ^ 0x2D ^ (0x67 ^ 3);
        lookupInts[7] = 0x56 ^ 0x51;
        lookupInts[8] = 180 + 146 - 307 + 164 ^ 62 + 152 - 47 + 24;
    }

    static {
        DisturbNightmareTask.initIntTable();
        DisturbNightmareTask.initStringTable();
        log = LoggerFactory.getLogger(DisturbNightmareTask.class);
    }
}
