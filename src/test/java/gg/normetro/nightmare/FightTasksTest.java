package gg.normetro.nightmare;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GraphicsObjectCreated;

import org.junit.jupiter.api.Test;

// The fight tasks. Any NPC in the world makes SquireNightmarePlugin.findNearestNpc() throw
// (its name filter is a hidden null), so each test asserts what the task did before its stopping line.
class FightTasksTest extends PluginTestBase {
    static final String BOSS_LOOKUP = "SquireNightmarePlugin.lambda$findNearestNpc";
    // Path objects of the flower phase (NightmareManager): they span AreaManager.getBoundingArea()
    static final int PATH_A = 37745;
    static final int PATH_B = 37744;

    // What one manager pass did: its actions, and the first plugin frame of each task the host caught throwing
    record Pass(List<String> actions, Map<String, String> failures) {
        boolean stopped(String task, String frame) {
            return failures.containsKey(task) && failures.get(task).contains(frame);
        }
    }

    static Pass passOf(PluginTestBase test) {
        int before = test.client.getActionLog().size();
        Map<String, String> failures = failuresOf(test.squire.getTaskManager()::pass);
        List<String> log = test.client.getActionLog();
        return new Pass(List.copyOf(log.subList(before, log.size())), failures);
    }

    void clawAt(WorldPoint tile) {
        squire.post(new GraphicsObjectCreated(new GraphicsObject(SquireNightmarePlugin.SPAWN_GRAPHIC_ID,
                LocalPoint.fromWorld(client, tile))));
    }

    @Test
    void prayFlickingTurnsPrayersOffOutsideAndStopsOnTheMissingBossInside() {
        client.getActivePrayers().addAll(List.of(Prayer.PIETY, Prayer.PROTECT_FROM_MAGIC));
        List<String> actions = pass();
        assertTrue(actions.containsAll(List.of("PRAYER PIETY", "PRAYER PROTECT_FROM_MAGIC")), actions.toString());
        assertTrue(client.getActivePrayers().isEmpty());

        enterFight();
        client.getActivePrayers().add(Prayer.PROTECT_FROM_MELEE);
        Pass fight = passOf(this);
        assertTrue(fight.stopped("Pray Flicking", "PrayFlickingTask.run("), fight.failures().toString());
        assertEquals(List.of(Prayer.PROTECT_FROM_MELEE), List.copyOf(client.getActivePrayers()));
    }

    @Test
    void clawSpawnsUnderThePlayerMakeItStepToTheNearestFreeTile() {
        enterFight();
        clawAt(FIGHT_TILE);
        clawAt(new WorldPoint(3809, 9750, 3));

        List<String> actions = pass();

        assertTrue(actions.contains("WALK 3808 9751 3"), actions.toString());
        assertEquals(new WorldPoint(3808, 9751, 3), client.getDestination());
        assertEquals("Avoiding Projectiles", currentTask());
    }

    @Test
    void sporeAvoidanceWaitsOutTheClawsThenStopsOnTheMissingBoss() {
        enterFight();
        client.addTileObject(new TileObject(SquireNightmarePlugin.ID_37739, "Spore", FIGHT_TILE));
        plugin.setSpawnCountdown(2);
        assertFalse(passOf(this).failures().containsKey("Avoiding Spores"));

        plugin.setSpawnCountdown(0);
        Pass pass = passOf(this);
        assertTrue(pass.stopped("Avoiding Spores", "SporeAvoidanceTask.doTask("), pass.failures().toString());
        assertTrue(pass.actions().stream().noneMatch(a -> a.startsWith("WALK")), pass.actions().toString());
    }

    @Test
    void flowerAvoidanceLooksForASafeTileOnlyOutsideTheFlowerArea() {
        enterFight();
        client.addTileObject(new TileObject(PATH_A, "Flower", new WorldPoint(3806, 9748, 3)));
        client.addTileObject(new TileObject(PATH_B, "Flower", new WorldPoint(3812, 9754, 3)));
        assertFalse(passOf(this).failures().containsKey("Avoiding flowers??"));

        client.getLocalPlayer().setWorldLocation(new WorldPoint(3800, 9740, 3));
        Pass pass = passOf(this);
        assertTrue(pass.stopped("Avoiding flowers??", "FlowerAvoidanceTask.lambda$doTask"), pass.failures().toString());
        assertTrue(pass.actions().stream().noneMatch(a -> a.startsWith("WALK")), pass.actions().toString());
    }

    @Test
    void chargeAvoidanceStopsOnTheMissingBossBeforeClearingTheChargeAreas() {
        enterFight();
        client.addTileObject(new TileObject(PATH_A, "Flower", new WorldPoint(3806, 9748, 3)));
        WorldArea landing = new WorldArea(3800, 9740, 5, 5, 3);
        plugin.setPnmArea(landing);
        plugin.setAreaResetTimer(3);

        Pass pass = passOf(this);

        assertTrue(pass.stopped("Avoiding Nightmares Charge", "AvoidNightmareCharge.doTask("), pass.failures().toString());
        assertEquals(landing, plugin.getPnmArea());
        assertEquals(3, plugin.getAreaResetTimer());
    }

    // The attack tasks (the totem attack among them): with its target in the world each one gets past the gates and
    // the run toggle, then stops in NightmareTask.run on the boss lookup: nothing is attacked.
    @Test
    void attackTasksStopOnTheBossLookupWhenTheirTargetsAreThere() {
        enterFight();
        client.setRunEnabled(false);
        client.getActivePrayers().add(Prayer.PROTECT_FROM_MAGIC);
        plugin.setPrayerTimer(4);
        for (int id : new int[] {9454, 9455, 9435, 9425, SquireNightmarePlugin.PARASITE_ID}) {
            client.addNpc(new NPC(id, "Target " + id, new WorldPoint(3808, 9752, 3)));
        }
        SquireNightmarePlugin.TOTEMS_CHARGED.forEach(id -> client.addNpc(new NPC(id, "Totem", new WorldPoint(3808, 9755, 3))));

        Pass pass = passOf(this);

        for (String task : List.of("Attacking Husk", "Attacking SleepWalker", "Attacking Totem",
                "Attacking Nightmare", "Attacking Parasite", "Special Attack")) {
            assertTrue(pass.stopped(task, BOSS_LOOKUP), task + " " + pass.failures().get(task));
        }
        assertEquals(1, Collections.frequency(pass.actions(), "TOGGLE RUN"), pass.actions().toString());
        assertTrue(pass.actions().stream().noneMatch(a -> a.startsWith("NPC") || a.contains("SPEC")), pass.actions().toString());
        assertEquals(1, plugin.getPhase());
        assertFalse(plugin.isWaiting());
    }

    // With no NPC at all the attack tasks find no target; the sleepwalker and parasite tasks use the boss anyway
    @Test
    void inAnEmptyFightSleepwalkerAndParasiteStopOnTheMissingBossTheOthersFindNothing() {
        enterFight();

        Pass pass = passOf(this);

        assertTrue(pass.stopped("Attacking SleepWalker", "SleepwalkerAttackTask.shouldAttack("), pass.failures().toString());
        assertTrue(pass.stopped("Attacking Parasite", "AttackParasiteTask.shouldAttack("), pass.failures().toString());
        for (String quiet : List.of("Avoiding Projectiles", "Avoiding flowers??", "Attacking Husk",
                "Attacking Totem", "Attacking Nightmare", "Special Attack")) {
            assertFalse(pass.failures().containsKey(quiet), quiet);
        }
    }
}
