package gg.normetro.nightmare;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;

import org.junit.jupiter.api.Test;

// The gates every fight task shares (NightmareTask.run) and the manager's priority and blocking
class TaskOrderTest extends PluginTestBase {
    // A claw spawn under the player, set on the plugin directly (onGraphicsObjectCreated has the same gate)
    void clawUnderPlayer() {
        plugin.getSpawnPoints().add(client.getLocalPlayer().getWorldLocation());
        plugin.setSpawnActive(true);
    }

    @Test
    void fightTasksRunOnlyInTheInstanceOnPlane3AndThenTurnRunOn() {
        client.setRunEnabled(false);
        client.getLocalPlayer().setWorldLocation(FIGHT_TILE);
        clawUnderPlayer();
        List<String> outside = pass();
        assertFalse(outside.contains("TOGGLE RUN"), outside.toString());
        assertFalse(outside.contains("WALK 3809 9750 3"), outside.toString());

        client.setInInstancedRegion(true);
        client.getLocalPlayer().setWorldLocation(new WorldPoint(3808, 9750, 1));
        clawUnderPlayer();
        List<String> plane1 = pass();
        assertFalse(plane1.contains("TOGGLE RUN"), plane1.toString());
        assertFalse(plane1.contains("WALK 3809 9750 1"), plane1.toString());
        assertFalse(client.isRunEnabled());

        enterFight();
        List<String> fight = pass();
        assertEquals(1, Collections.frequency(fight, "TOGGLE RUN"), fight.toString());
        assertTrue(client.isRunEnabled());
        assertTrue(fight.contains("WALK 3809 9750 3"), fight.toString());
    }

    // Projectiles, spores and flowers share a priority (list order decides); the dodge blocks
    @Test
    void aBlockingTaskThatActsEndsThePassAfterTheHigherOnesRan() {
        enterFight();
        clawUnderPlayer();
        Map<Integer, Integer> charges = plugin.getTotemCharges();

        FightTasksTest.Pass pass = FightTasksTest.passOf(this);

        assertEquals("Avoiding Projectiles", currentTask());
        assertTrue(pass.failures().containsKey("Pray Flicking"));
        assertTrue(pass.failures().containsKey("Attacking SleepWalker"));
        assertFalse(pass.failures().containsKey("Avoiding Spores"));
        assertFalse(pass.failures().containsKey("Attacking Parasite"));
        // The totem task (priority 1) would have replaced the charge map
        assertSame(charges, plugin.getTotemCharges());
    }

    @Test
    void aNonBlockingTaskThatActsLetsTheLowerOnesRun() {
        client.getActivePrayers().add(Prayer.PIETY);

        List<String> actions = pass();

        // Pray Flicking (top priority) turned the prayer off; Walking to nightmare (priority 10) still ran
        assertEquals("PRAYER PIETY", actions.get(0));
        assertTrue(actions.get(actions.size() - 1).startsWith("WALKTO"), actions.toString());
        assertEquals("Walking to nightmare", currentTask());
    }
}
