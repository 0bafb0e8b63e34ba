package nightmare.tasks;

import gg.normetro.client.plugins.fw.TaskDescriptor;
import gg.normetro.nightmare.SquireNightmareConfig;
import gg.normetro.nightmare.SquireNightmarePlugin;

import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDescriptor(name = "Avoiding Projectiles", priority = Integer.MAX_VALUE - 5, blocking = true)
public class ProjectileAvoidanceTask extends NightmareTask {

    @Inject
    public ProjectileAvoidanceTask(NightmareManager manager, Client client, SquireNightmareConfig config, SquireNightmarePlugin plugin) {
        super(manager, client, config, plugin);
    }

    @Override
    public boolean doTask() {
        if (!plugin.isSpawnActive()) {
            return false;
        }

        List<WorldPoint> spawnPoints = plugin.getSpawnPoints();
        WorldPoint playerPoint = Players.getLocal().getWorldLocation();
        if (!spawnPoints.contains(playerPoint)) {
            return false;
        }

        // Step to the nearest tile of the work area that no claw spawns on
        WorldPoint safeTile = workArea.toWorldPointList().stream()
                .filter(point -> !spawnPoints.contains(point))
                .min(Comparator.comparingInt(point -> point.distanceTo(playerPoint)))
                .orElse(null);
        if (safeTile == null) {
            return false;
        }

        Movement.setDestination(safeTile);
        return true;
    }
}
