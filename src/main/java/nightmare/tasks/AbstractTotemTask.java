package nightmare.tasks;

import gg.normetro.nightmare.SquireNightmareConfig;
import gg.normetro.nightmare.SquireNightmarePlugin;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractTotemTask extends NightmareTask {
    protected final NightmareAssistant attackDecider;
    protected final TotemGearChecker gearTactics;
    private static final Logger log = LoggerFactory.getLogger(AbstractTotemTask.class);

    public abstract EquipmentSetup getEquipment();

    protected AbstractTotemTask(NightmareManager context, Client client, SquireNightmareConfig config, SquireNightmarePlugin plugin, TotemGearChecker gearTactics, NightmareAssistant attackDecider) {
        super(context, client, config, plugin);
        this.gearTactics = gearTactics;
        this.attackDecider = attackDecider;
    }

    @Override
    public boolean doTask() {
        return this.shouldAttack();
    }

    public boolean attack(NPC npc) {
        return this.attackDecider.tryInteract(npc, this.getEquipment());
    }

    public abstract boolean shouldAttack();
}
