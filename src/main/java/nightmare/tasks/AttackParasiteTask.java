package nightmare.tasks;

import gg.normetro.client.plugins.fw.TaskDescriptor;
import gg.normetro.nightmare.SquireNightmareConfig;
import gg.normetro.nightmare.SquireNightmarePlugin;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Attacks the nearest live NPC supplied by the inherited context, using the parasite gear setting.
 * Every guard returns false before attack is called: a phase above 0 unless targetNpc has id
 * 11154, an active spawn, a positive spawn-end timer, no live NPC, or assistant mode.
 */
@TaskDescriptor(
        name = "Attacking Parasite",
        priority = 2147483626
)
public class AttackParasiteTask extends AbstractTotemTask {
    private static final Logger logger = LoggerFactory.getLogger(AttackParasiteTask.class);

    @Inject
    protected AttackParasiteTask(NightmareManager manager, Client client, SquireNightmareConfig config, SquireNightmarePlugin plugin, TotemGearChecker gearChecker, NightmareAssistant assistant) {
        super(manager, client, config, plugin, gearChecker, assistant);
    }


    @Override
    public boolean shouldAttack() {

        // A phase of 0 or below passes whatever the target is. In a later phase only target id
        // 11154 lets the check through, and targetNpc must then be non-null.
        if (plugin.getPhase() > 0 && targetNpc.getId() != 11154) {
            return false;
        }

        if (plugin.isSpawnActive()) {
            return false;
        }
        if (plugin.getSpawnEndTimer() > 0) {
            return false;
        }
        
        NPC parasite = context.getNearestLiveNpc();
        if (parasite == null) {
            return false;
        }

        // Return if doing assistant mode
        if (config.assistantMode()) {
            return false;
        }

        return attack(parasite);
    }

    @Override
    public EquipmentSetup getEquipment() {
        return config.parasiteGear().selected(EquipmentSetup.class);
    }
}
