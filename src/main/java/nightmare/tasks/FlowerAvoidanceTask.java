/*
 * Walks the player back into the AreaManager bounding area when they are outside it. doTask does
 * nothing and returns false when there is no area, when the player is already inside it, or when
 * the player is already moving to a point inside it. Otherwise it sets the movement destination to
 * the nearest tile in the area that is clear of the nearest NPC and of spawn points, and returns
 * true.
 */
package nightmare.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDescriptor;
import gg.normetro.nightmare.SquireNightmareConfig;
import gg.normetro.nightmare.SquireNightmarePlugin;

import java.util.Comparator;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RectangularArea;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@TaskDescriptor(
        name = "Avoiding flowers??",
        priority = Integer.MAX_VALUE - 5,
        blocking = true
)
public class FlowerAvoidanceTask extends NightmareBase {


    private static final Logger LOG = LoggerFactory.getLogger(FlowerAvoidanceTask.class);
    /**
     * Filled by the static block. Index 0 is 0 and index 3 is 1, so constants[0] != 0 reads as
     * false and constants[3] != 0 reads as true. Index 1 is 2, the length of objectIds.
     */
    private static int[] constants; 

    @Inject
    protected FlowerAvoidanceTask(NightmareManager nightmareManager, Client client, SquireNightmareConfig config, SquireNightmarePlugin plugin, AreaManager areaManager) {
        super(nightmareManager, client, config, plugin, areaManager); 
    }


    private static boolean isNonZero(final int value) {
        return value != 0; 
    }

    static {
        initConstants(); 
    }
    @Override
    public boolean doTask() {
        final WorldPoint playerLocation = client.getLocalPlayer().getWorldLocation();
        final RectangularArea boundingArea = AreaManager.getBoundingArea(); 
        if (isNull(boundingArea)) { 
            return constants[0] != 0; 
        }

        final Player local = Players.getLocal();
        final WorldPoint destination = Movement.getDestination();
        // The ternary turns the boolean into 1 or 0 and isNonZero turns it back, so this just
        // tests contains(). A player who is already inside needs no move.
        if (isNonZero(boundingArea.contains(playerLocation)?constants[3]:constants[0])) { 
            return constants[0] != 0; 
        }

        // Skips setting a new path while a walk into the area is under way. A null destination or
        // a player who is standing still falls through to the search below.
        if (isNotNull(destination) && isNonZero(local.isMoving()?constants[3]:constants[0]) && isNonZero(boundingArea.contains(destination)?constants[3]:constants[0])) { 
            return constants[0] != 0; 
        }

        final NPC npc = SquireNightmarePlugin.findNearestNpc();
        // looks up the tile objects with these ids; the result is not used
        final int[] objectIds = new int[constants[1]];
        objectIds[constants[0]] = constants[2];
        objectIds[constants[3]] = constants[4];
        TileObjects.getAll(objectIds);

        // Keeps only tiles outside the NPC's area and off the spawn points, then takes the one
        // with the smallest distanceTo from the player's location.
        final WorldPoint targetPoint = boundingArea.toWorldPointList().stream() 
                .filter(e -> isZero(npc.getWorldArea().contains(e.getWorldLocation())?constants[3]:constants[0]))
                .filter(e -> isZero(plugin.getSpawnPoints().contains(e.getWorldLocation())?constants[3]:constants[0]))
                .min(Comparator.comparingInt(m -> m.getWorldLocation().distanceTo(playerLocation)))
                .orElse(null);
        final WorldPoint target = isNotNull(targetPoint) ? targetPoint.getWorldLocation() : null;


        // No tile qualifies, so the task sets no destination and reports false.
        if (isNull(target)) { 
            return constants[0] != 0; 
        }

        Movement.setDestination(target);

        return constants[3] != 0; 

    }

    private static boolean isNull(final Object object) {
        return object == null;
    }

    private static boolean isNotNull(final Object object) {
        return object != null;
    }

    private static boolean isZero(final int value) {
        return value == 0; 
    }

    private static void initConstants() {
        constants = new int[5];
        constants[0] = (0x37 ^ 0x31) & ~(0x8 ^ 0xe);
        constants[1] = "  ".length();
        constants[2] = ~0x2c8e & 0xbfff;
        constants[3] = " ".length();
        constants[4] = ~0x480c & 0xdb7c;
    }
}
