/*
 * Moves the player off the areas returned by AreaManager.getObjectAreas. doTask returns false
 * while the spawn countdown is positive, when there are no areas, or when the player stands in
 * none of them. Otherwise it picks the nearest arena tile that is not a spawn point, not under the
 * nearest NPC and inside none of the areas, and sets it as the destination. The two debug messages
 * in strings are decoded by the static block.
 */
package nightmare.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDescriptor;
import gg.normetro.nightmare.SquireNightmareConfig;
import gg.normetro.nightmare.SquireNightmarePlugin;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@TaskDescriptor(name = "Avoiding Spores", priority = Integer.MAX_VALUE - 5, blocking = true)
public class SporeAvoidanceTask extends NightmareTask {

    private static final Logger LOG = LoggerFactory.getLogger(SporeAvoidanceTask.class);
    /**
     * Index 0 is 0, index 1 is 1 and index 2 is 2. So constants[0] != 0 reads as false and
     * constants[1] != 0 reads as true.
     */
    private static int[] constants;
    private static String[] strings;

    static {
        // initConstants must run first, because initStrings sizes its array from constants[2] and
        // decodeXor starts its key index at constants[0].
        initConstants();
        initStrings();
    }

    @Override
    public boolean doTask() {

        if (isPositive(plugin.getSpawnCountdown())) {
            return constants[0] != 0;
        }
        // Read once here; the tile filter below uses it to drop tiles under the nearest NPC.
        WorldArea workArea = SquireNightmarePlugin.findNearestNpc().getWorldArea();

        List<WorldArea> areas = AreaManager.getObjectAreas();
        if (isNonZero(areas.isEmpty()?constants[1]:constants[0])) {
            return constants[0] != 0;
        }

        Player local = Players.getLocal();

        if (isNonZero(areas.stream().anyMatch(a -> a.contains(local))?constants[1]:constants[0])) {

            LOG.debug(strings[constants[0]]);

            // Tiles are ranked by the straight-line distanceToHypotenuse, so one diagonal step
            // counts as about 1.41 rather than 1.
            WorldPoint bestTile = AreaManager.getArenaArea().toWorldPointList().stream().filter(p -> isZero(plugin.getSpawnPoints().contains(p)?constants[1]:constants[0])).filter(p -> isZero(workArea.contains(p)?constants[1]:constants[0])).filter(p -> areas.stream().noneMatch(a -> a.contains(p))).min(Comparator.comparingDouble(p -> local.getWorldLocation().distanceToHypotenuse(p))).orElse(null);

            // Moves only when a tile was found and it differs from the current location; otherwise
            // it returns false without moving.
            if (isNotNull(bestTile) && !isNonZero(local.getWorldLocation().equals(bestTile)?constants[1]:constants[0])) {
                LOG.debug(strings[constants[1]], bestTile, Players.getLocal().getWorldLocation());
                Movement.setDestination(bestTile);
                return constants[1] != 0; 
            } else {
                return constants[0] != 0; 
            }


        } else {
            return constants[0] != 0; 
        }

    }

    private static boolean isPositive(final int value) {
        return value > 0;
    }

    private static void initConstants() {
        constants = new int[3];
        constants[0] = (0x14 ^ 0xa) & ~(0x71 ^ 0x6f);
        constants[1] = " ".length();
        constants[2] = "  ".length();
    }

    private static boolean isZero(final int value) {
        return value == 0;
    }

    private static void initStrings() {
        strings = new String[constants[2]];
        strings[constants[0]] = decodeXor("", "");
        strings[constants[1]] = decodeXor("", "");
    }

    @Inject
    public SporeAvoidanceTask(NightmareManager nightmareManager, Client client, SquireNightmareConfig config, SquireNightmarePlugin plugin) {
        super(nightmareManager, client, config, plugin);

    }
    /**
     * Base64-decodes the input and reads the bytes as UTF-8 text. It then XORs each character with
     * the key character at the same position modulo the key length, so with a 3-character key the
     * fourth character reuses key[0].
     */
    private static String decodeXor(String encrypted, final String key) {
        encrypted = new String(Base64.getDecoder()
                .decode(encrypted.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder result = new StringBuilder();
        final char[] chars = key.toCharArray();
        int index = constants[0];
        for (char c : encrypted.toCharArray()) {
            result.append((char) ((int) c ^ (int) chars[index % chars.length]));
            index++;
        }
        return String.valueOf(result);
    }

    private static boolean isNotNull(final Object object) {
        return object != null;
    }

    private static boolean isNonZero(final int value) {
        return value != 0;
    }

}
