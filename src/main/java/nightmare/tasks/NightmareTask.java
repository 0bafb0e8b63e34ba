package nightmare.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.nightmare.SquireNightmareConfig;
import gg.normetro.nightmare.SquireNightmarePlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lombok.extern.slf4j.Slf4j;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldArea;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.client.Static;

@Slf4j
public abstract class NightmareTask extends Task {
    protected static final int FLAG_MASK = ~0x444d & 0x6fdf;

    public static final int ID_9423 = -(~0x3008 & 0x3109) & (~0x5a30 & 0x7fff);
    public static final int ID_9418 = -(~0x680 & 0x4e96) & (~0x1100 & 0x7ddf);
    public static final int ID_11154 = ~0x444d & 0x6fdf;
    public static final int ID_9416 = ~0x1924 & 0x3dec;

    protected final Client client;
    protected final SquireNightmarePlugin plugin;
    protected final SquireNightmareConfig config;
    protected final NightmareManager context;

    protected boolean foundFirst;
    protected boolean foundSecond;
    protected boolean foundThird;
    protected boolean totemsDormant;
    protected NPC targetNpc;

    protected WorldArea workArea;

    protected NightmareTask(NightmareManager context, Client client, SquireNightmareConfig config, SquireNightmarePlugin plugin) {
        this.context = context;
        this.client = client;
        this.config = config;
        this.plugin = plugin;
    }

    @Override
    public boolean run() {

        // Only runs inside the instanced region on plane 3
        if (isZero(booleanToInt(Static.getClient().isInInstancedRegion()))) {
            return ints[0] != 0;
        }

        if (notEqual(Players.getLocal().getWorldLocation().getPlane(), ints[1]))
            return ints[0] != 0;

        if (isZero(booleanToInt(Movement.isRunEnabled()))) {
            Movement.toggleRun();
        }

        // True when exactly four of the tracked NPCs are present
        totemsDormant = (intEquals(NPCs.getAll(x -> SquireNightmarePlugin.TOTEMS_DORMANT.contains(x.getId())).size(), ints[2])
                ? ints[3] : ints[0]) != 0;

        foundFirst = (nonNull(NPCs.getNearest((npc) -> isNonZero(booleanToInt(npc.getName().equalsIgnoreCase(strings[ints[4]])))
                && isZero(booleanToInt(npc.isDead()))))
                ? ints[3] : ints[0]) != 0;


        foundSecond =  (nonNull(NPCs.getNearest((npc) -> isNonZero(booleanToInt(npc.getName().equalsIgnoreCase(strings[ints[3]])))
                && isZero(booleanToInt(npc.isDead()))))
                ? ints[3] : ints[0]) != 0;

        foundThird =  (nonNull(NPCs.getNearest((npc) -> isNonZero(booleanToInt(npc.getName().equalsIgnoreCase(strings[ints[0]])))
                && isZero(booleanToInt(npc.isDead()))))
                ? ints[3] : ints[0]) != 0;

        targetNpc = SquireNightmarePlugin.findNearestNpc();


        this.workArea = AreaManager.getPlayerArea();

        return doTask();
    }

    private static boolean intEquals(int i, int i1) {
        return i == i1;
    }

    public abstract boolean doTask();

    public static final int ID_9420 = -(~0x25c4 & 0x7fd7) & (~0x100 & 0x7fde);
    public static final int ID_9419 = ~0x1900 & 0x3dcb;
    public static final int ID_11153 = -(~0x300 & 0x70d) & (~0x4040 & 0x6fdd);
    public static final int ID_9421 = ~0x930 & 0x2dfd;
    public static final int ID_9424 = -(~0x491 & 0x5c9f) & (~0x320 & 0x7ffd);
    public static final int ID_9422 = -(~0x2484 & 0x7fb6) & (~0 & 0x7fff);
    public static final int ID_11155 = -(0xb6 ^ 0xbf) & (~0x24 & 0x2bbf);
    public static final int ID_9417 = -(~0x100 & 0x1b17) & (~0x4020 & 0x7eff);

    private static int[] ints;

    static {
        initIntTable();

        initStrings();
    }


    private static void initIntTable() {
        ints = new int[17];

        ints[0] = (0x70 ^ 0x3f) & ~(0x56 ^ 0x19);
        ints[1] = "   ".length();
        ints[2] = 0x1b ^ 0x1f;
        ints[3] = " ".length();
        ints[4] = "  ".length();
        ints[5] = -(~0x25c4 & 0x7fd7) & (~0x100 & 0x7fde);
        ints[6] = -(~0x3008 & 0x3109) & (~0x5a30 & 0x7fff);
        ints[7] = -(~0x300 & 0x70d) & (~0x4040 & 0x6fdd);
        ints[8] = ~0x930 & 0x2dfd;
        ints[9] = -(0xb6 ^ 0xbf) & (~0x24 & 0x2bbf);
        ints[10] = -(~0x100 & 0x1b17) & (~0x4020 & 0x7eff);
        ints[11] = -(~0x680 & 0x4e96) & (~0x1100 & 0x7ddf);
        ints[12] = ~0x444d & 0x6fdf;
        ints[13] = -(~0x491 & 0x5c9f) & (~0x320 & 0x7ffd);
        ints[14] = -(~0x2484 & 0x7fb6) & (~0 & 0x7fff);
        ints[15] = ~0x1900 & 0x3dcb;
        ints[16] = ~0x1924 & 0x3dec;
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    private static boolean notEqual(int i, int i1) {
        return i != i1;
    }

    private static String[] strings;

    private static void initStrings() {
        strings = new String[ints[1]];
        strings[ints[0]] = decodeXorString("", "");
        strings[ints[3]] = decryptString("", "");
        strings[ints[4]] = decryptString("", "");
    }

    // Base64-decodes the data, then XORs it with the repeating password characters
    private static String decodeXorString(String data, String password) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] myKey = password.toCharArray();
        int keyPosition = ints[0];
        for (char c : data.toCharArray()) {
            stringBuilder.append((char) (((int)c)^myKey[keyPosition]));
            keyPosition++;
            keyPosition = keyPosition % myKey.length;
        }
        return String.valueOf(stringBuilder);
    }

    private static boolean nonNull(Object o) {
        return o != null;
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    private static int booleanToInt(boolean b) {
        return b ? ints[3] : ints[0];
    }

    // Decrypts Base64 data with a key derived from the digest of the password
    private static String decryptString(String encryptedString, String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] keyBytes = digest.digest(password.getBytes(StandardCharsets.UTF_8));

            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "");

            Cipher cipher = Cipher.getInstance("");
            cipher.init(ints[4], secretKey);

            byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8)));

            return new String(decryptedBytes, StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
