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
    private static int[] constants; 

    @Inject
    protected FlowerAvoidanceTask(NightmareManager nightmareManager, Client client, SquireNightmareConfig config, SquireNightmarePlugin plugin, AreaManager areaManager) {
        super(nightmareManager, client, config, plugin, areaManager); 
    }


    private static boolean isNonZero(final int entityId) {
        return entityId != 0; 
    }

    static {
        initConstants(); 
    }
    @Override
    public boolean doTask() {
        final WorldPoint MAP_NAME = client.getLocalPlayer().getWorldLocation(); //local player location
        final RectangularArea boundingArea = AreaManager.getBoundingArea(); 
        if (isNull(boundingArea)) { 
            return constants[0] != 0; 
        }

        final Player LOCAL = Players.getLocal();//local player
        final WorldPoint LOCAL_DEST = Movement.getDestination();
        if (isNonZero(boundingArea.contains(MAP_NAME)?constants[3]:constants[0])) { 
            return constants[0] != 0; 
        }

        if (isNotNull(LOCAL_DEST) && isNonZero(LOCAL.isMoving()?constants[3]:constants[0]) && isNonZero(boundingArea.contains(LOCAL_DEST)?constants[3]:constants[0])) { 
            return constants[0] != 0; 
        }

        final NPC npc = SquireNightmarePlugin.findNearestNpc();
        // looks up the tile objects with these ids; the result is not used
        final int[] objectIds = new int[constants[1]];
        objectIds[constants[0]] = constants[2];
        objectIds[constants[3]] = constants[4];
        TileObjects.getAll(objectIds);

        final WorldPoint targetPOINT = boundingArea.toWorldPointList().stream() 
                .filter(e -> isZero(npc.getWorldArea().contains(e.getWorldLocation())?constants[3]:constants[0]))
                .filter(e -> isZero(plugin.getSpawnPoints().contains(e.getWorldLocation())?constants[3]:constants[0]))
                .min(Comparator.comparingInt(m -> m.getWorldLocation().distanceTo(MAP_NAME)))
                .orElse(null);
        final WorldPoint TARGET = isNotNull(targetPOINT) ? targetPOINT.getWorldLocation() : null;


        if (isNull(TARGET)) { 
            return constants[0] != 0; 
        }

        Movement.setDestination(TARGET);

        return constants[3] != 0; 

    }

    private static boolean isNull(final Object stairPair2) {
        return stairPair2 == null;
    }

    private static boolean isNotNull(final Object destination) {
        return destination != null;
    }

    private static boolean isZero(final int entityId) {
        return entityId == 0; 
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
