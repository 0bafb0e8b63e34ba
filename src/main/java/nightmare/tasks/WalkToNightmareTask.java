package nightmare.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDescriptor;
import gg.normetro.nightmare.SquireNightmareConfig;
import gg.normetro.nightmare.SquireNightmarePlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.client.Static;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@TaskDescriptor(
        name = "Walking to nightmare",
        priority = 10,
        blocking = true
)
public class WalkToNightmareTask extends OutsideTask
{
    private static final Logger log;
    private static String[] strings;
    private static int[] ints;

    static {
        WalkToNightmareTask.initInts();
        WalkToNightmareTask.initStrings();
        log = LoggerFactory.getLogger(WalkToNightmareTask.class);
    }

    @Override
    public boolean doTask() {
        if (WalkToNightmareTask.nonZero(Static.getClient().isInInstancedRegion() ? 1 : 0)) {
            return WalkToNightmareTask.ints[0] != 0;
        }
        if (WalkToNightmareTask.isEqual(Players.getLocal().getWorldLocation().getPlane(), WalkToNightmareTask.ints[1])) {
            return WalkToNightmareTask.ints[0] != 0;
        }
        if (WalkToNightmareTask.nonZero(plugin.isAtBank() ? 1 : 0)) {
            return WalkToNightmareTask.ints[0] != 0;
        }
        if (WalkToNightmareTask.nonZero(plugin.isDialogOpen() ? 1 : 0)) {
            return WalkToNightmareTask.ints[0] != 0;
        }
        final TileObject enter = TileObjects.getNearest(object -> object.getName().contains(WalkToNightmareTask.strings[WalkToNightmareTask.ints[0]]));
        if (WalkToNightmareTask.nonNull(enter)) {
            return WalkToNightmareTask.ints[0] != 0;
        }
        Movement.walkTo(ANCHOR_POINT);
        return WalkToNightmareTask.ints[2] != 0;
    }

    private static void initStrings() {
        (WalkToNightmareTask.strings = new String[WalkToNightmareTask.ints[2]])[WalkToNightmareTask.ints[0]] = decryptDes("bmr8bP7mS7Eu7rRC6izbq5FXSX+AkSON", "CGpUq");
    }

    // Decodes a Base64 string with DES, keyed by the first 8 bytes of the key's MD5
    private static String decryptDes(final String d, final String o) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(o.getBytes(StandardCharsets.UTF_8)), WalkToNightmareTask.ints[3]), "DES");
            final Cipher ec = Cipher.getInstance("DES");
            ec.init(WalkToNightmareTask.ints[4], keySpec);
            final byte[] encoded = d.getBytes(StandardCharsets.UTF_8);
            return new String(ec.doFinal(Base64.getDecoder().decode(encoded)), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isEqual(final int a, final int b) {
        return a == b;
    }

    private static boolean nonZero(final int a1) {
        return a1 != 0;
    }

    @Inject
    protected WalkToNightmareTask(final SquireNightmareConfig config, final SquireNightmarePlugin plugin, final TotemGearChecker gearCheck, final TaskState taskState) {
        super(config, plugin, gearCheck, taskState);
    }

    private static boolean nonNull(final Object o1) {
        return o1 != null;
    }

    private static void initInts() {
        (WalkToNightmareTask.ints = new int[5])[0] = (0x85 ^ 0xC3 ^ (0x32 ^ 0x35)) & (0x5B ^ 0x21 ^ (0x2D ^ 0x16) ^ -" ".length());
        WalkToNightmareTask.ints[1] = "   ".length();
        WalkToNightmareTask.ints[2] = " ".length();
        WalkToNightmareTask.ints[3] = (0xA0 ^ 0xA8);
        WalkToNightmareTask.ints[4] = "  ".length();
    }
}
