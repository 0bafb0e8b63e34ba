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
import net.runelite.api.World;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Worlds;
import net.unethicalite.api.items.Bank;
import net.unethicalite.client.Static;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@TaskDescriptor(
        name = "Hopping before entry!",
        priority = Integer.MAX_VALUE,
        blocking = true
)
public class HopBeforeEntryTask extends OutsideTask
{
    private static final Logger log;

    static {
        HopBeforeEntryTask.initInts();
        HopBeforeEntryTask.initStrings();
        log = LoggerFactory.getLogger(HopBeforeEntryTask.class);
    }

    private static int[] ints;
    private static String[] strings;

    @Override
    public boolean doTask() {
        if (HopBeforeEntryTask.nonZero(plugin.isDialogOpen() ? 1 : 0)) {
            return HopBeforeEntryTask.ints[0] != 0;
        }
        if (HopBeforeEntryTask.nonZero(Bank.isOpen() ? 1 : 0)) {
            return HopBeforeEntryTask.ints[0] != 0;
        }
        final TileObject enter = TileObjects.getNearest(object -> object.getName().contains(HopBeforeEntryTask.strings[HopBeforeEntryTask.ints[1]]));
        if (HopBeforeEntryTask.isNull(enter)) {
            return HopBeforeEntryTask.ints[0] != 0;
        }
        if (HopBeforeEntryTask.nonZero(config.hopBeforeEntering() ? 1 : 0) && HopBeforeEntryTask.notEqual(plugin.getHopWorld(), Worlds.getCurrentWorld().getId())) {
            if (HopBeforeEntryTask.nonNull(enter)) {
                final World world = Worlds.getCurrentWorld();
                if (HopBeforeEntryTask.notEqual(plugin.getHopWorld(), world.getId())) {
                    if (HopBeforeEntryTask.isZero(Worlds.isHopperOpen() ? 1 : 0)) {
                        Worlds.openHopper();
                        return HopBeforeEntryTask.ints[1] != 0;
                    }
                    if (HopBeforeEntryTask.isNull(world)) {
                        return HopBeforeEntryTask.ints[1] != 0;
                    }
                    final int totalLevel = Static.getClient().getTotalLevel();
                    // Another members world in the same location, not PvP/special, not too crowded, with a reachable total level requirement
                    final World randomWorld = Worlds.getRandom(world1 -> ((HopBeforeEntryTask.notEqual(world1.getId(), world.getId()) && HopBeforeEntryTask.nonZero(world1.isMembers() ? 1 : 0) && HopBeforeEntryTask.isEqual(world1.getLocation(), world.getLocation()) && HopBeforeEntryTask.isZero(world1.isAllPkWorld() ? 1 : 0) && HopBeforeEntryTask.isZero(world1.isPvpArena() ? 1 : 0) && HopBeforeEntryTask.isZero(world1.isLeague() ? 1 : 0) && HopBeforeEntryTask.isZero(world1.isTournament() ? 1 : 0) && HopBeforeEntryTask.isLessOrEqual(world1.getPlayerCount(), HopBeforeEntryTask.ints[2]) && HopBeforeEntryTask.isZero(world1.isQuestSpeedRun() ? 1 : 0)) && (!HopBeforeEntryTask.nonZero(world1.isSkillTotal() ? 1 : 0) || HopBeforeEntryTask.isLessThan(Integer.parseInt(world1.getActivity().substring(HopBeforeEntryTask.ints[0], world1.getActivity().indexOf(HopBeforeEntryTask.strings[HopBeforeEntryTask.ints[0]]))), totalLevel))) ? (HopBeforeEntryTask.ints[1] != 0) : (HopBeforeEntryTask.ints[0] != 0));
                    if (HopBeforeEntryTask.isNull(randomWorld)) {
                        return HopBeforeEntryTask.ints[0] != 0;
                    }
                    plugin.setHopWorld(randomWorld.getId());
                    Worlds.hopTo(randomWorld);
                    return HopBeforeEntryTask.ints[1] != 0;
                }
            }
        }
        return HopBeforeEntryTask.ints[0] != 0;
    }

    @Inject
    protected HopBeforeEntryTask(final SquireNightmareConfig config, final SquireNightmarePlugin plugin, final TotemGearChecker gearCheck, final TaskState taskState) {
        super(config, plugin, gearCheck, taskState);
    }

    private static boolean isLessThan(final int a, final int b) {
        return a < b;
    }

    private static boolean notEqual(final int a, final int b) {
        return a != b;
    }

    private static boolean isZero(final int a1) {
        return a1 == 0;
    }

    private static boolean isLessOrEqual(final int a, final int b) {
        return a <= b;
    }

    private static void initInts() {
        (HopBeforeEntryTask.ints = new int[5])[0] = (0x9E ^ 0xA6 ^ (0x5D ^ 0x74)) & (186 + 70 - 107 + 64 ^ 97 + 27 - -39 + 33 ^ -" ".length());
        HopBeforeEntryTask.ints[1] = " ".length();
        HopBeforeEntryTask.ints[2] = ~0x4012 & 0x477e;
        HopBeforeEntryTask.ints[3] = "  ".length();
        HopBeforeEntryTask.ints[4] = (0x87 ^ 0x8F);
    }

    private static boolean nonZero(final int a1) {
        return a1 != 0;
    }

    private static void initStrings() {
        (HopBeforeEntryTask.strings = new String[HopBeforeEntryTask.ints[3]])[HopBeforeEntryTask.ints[0]] = decryptBlowfish("4bJAAVJYu/o=", "XFtiM");
        HopBeforeEntryTask.strings[HopBeforeEntryTask.ints[1]] = decryptDes("1Dw9jW9w7MAYogXZvEGLKPnUsq4tFZ0y", "rUWtW");
    }

    private static boolean nonNull(final Object o1) {
        return o1 != null;
    }

    private static boolean isEqual(final int a, final int b) {
        return a == b;
    }

    // Decodes a Base64 string with DES, keyed by the first 8 bytes of the key's MD5
    private static String decryptDes(final String d, final String o) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(o.getBytes(StandardCharsets.UTF_8)), HopBeforeEntryTask.ints[4]), "DES");
            final Cipher ec = Cipher.getInstance("DES");
            ec.init(HopBeforeEntryTask.ints[3], keySpec);
            final byte[] encoded = d.getBytes(StandardCharsets.UTF_8);
            return new String(ec.doFinal(Base64.getDecoder().decode(encoded)), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    // Decodes a Base64 string with Blowfish, keyed by the key's MD5
    private static String decryptBlowfish(final String d, final String o) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(o.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher ec = Cipher.getInstance("Blowfish");
            ec.init(HopBeforeEntryTask.ints[3], keySpec);
            final byte[] encoded = d.getBytes(StandardCharsets.UTF_8);
            return new String(ec.doFinal(Base64.getDecoder().decode(encoded)), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
