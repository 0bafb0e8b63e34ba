package nightmare.tasks;

import gg.normetro.nightmare.SquireNightmareConfig;
import gg.normetro.nightmare.SquireNightmarePlugin;

import net.runelite.api.Client;
import net.unethicalite.api.movement.pathfinder.CollisionMap;

public abstract class NightmareBase extends NightmareTask {

	protected AreaManager areaManager;
	protected CollisionMap collisionMap;
	protected NightmareBase(NightmareManager nightmareManager, Client client, SquireNightmareConfig config, SquireNightmarePlugin plugin, AreaManager areaManager) {
		super(nightmareManager, client, config, plugin);
		this.areaManager = areaManager;
	}

}
