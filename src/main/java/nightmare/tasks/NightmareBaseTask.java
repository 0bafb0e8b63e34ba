package nightmare.tasks;

import gg.normetro.nightmare.SquireNightmareConfig;
import gg.normetro.nightmare.SquireNightmarePlugin;

import javax.inject.Inject;

import net.unethicalite.api.entities.Players;
import net.unethicalite.client.Static;

public abstract class NightmareBaseTask extends OutsideTask
{

    @Inject
    protected NightmareBaseTask(SquireNightmareConfig config, SquireNightmarePlugin plugin, TotemGearChecker totemGearChecker, TaskState taskState) {
        super(config, plugin, totemGearChecker, taskState);
    }

    @Override
    public boolean run()
    {
        // We should only do these things outside
        if(Static.getClient().isInInstancedRegion())
            return false;

        if (Players.getLocal().getWorldLocation().getPlane() == 3)
            return false;

        return doTask();
    }

    @Override
    public abstract boolean doTask();

}
