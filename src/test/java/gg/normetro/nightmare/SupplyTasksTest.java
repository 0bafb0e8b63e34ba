package gg.normetro.nightmare;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDescriptor;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Skill;
import net.runelite.api.TileItem;
import net.runelite.api.coords.WorldPoint;

import nightmare.tasks.CleansingParasiteTask;
import nightmare.tasks.DisturbNightmareTask;
import nightmare.tasks.DrinkingBoostTask;
import nightmare.tasks.DropEmptyVialTask;
import nightmare.tasks.EatingTask;
import nightmare.tasks.EmergencyTeleportTask;
import nightmare.tasks.LootingTask;
import nightmare.tasks.TaskState;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// The consumable and supply tasks of the fight. Most of them look for the boss with
// SquireNightmarePlugin.findNearestNpc(), which stops on its hidden name (null) as soon as any NPC is there.
class SupplyTasksTest extends PluginTestBase {
    static final String BOSS_LOOKUP = "SquireNightmarePlugin.java:850";

    @BeforeEach
    void inTheFight() {
        enterFight();
    }

    @Test
    void cleansingIsDueOnlyWhileInfectedAndStopsOnTheHiddenCureName() {
        client.getInventory().add(new Item(10925, "Sanfew serum(4)", 1, "Drink"));
        assertFalse(task(CleansingParasiteTask.class).run());

        client.setVarbit(10151, 1);
        assertEquals(List.of(), actions());
        assertEquals("CleansingParasiteTask.java:63", stopsAt(CleansingParasiteTask.class));
    }

    @Test
    void drinkingBoostStopsOnTheHiddenPotionNameOutsideAssistantMode() {
        client.getInventory().add(new Item(12695, "Super combat potion(4)", 1, "Drink"));
        assertEquals("DrinkingBoostTask.java:58", stopsAt(DrinkingBoostTask.class));

        setConfig("assistantMode", "true");
        assertFalse(task(DrinkingBoostTask.class).run());
    }

    @Test
    void imbuedHeartIsUsedOffCooldown() {
        client.getInventory().add(new Item(20724, "Imbued heart", 1, "Invigorate"));
        client.setVarbit(5361, 1);
        assertEquals(List.of(), actions());

        client.setVarbit(5361, 0);
        // its action is hidden: null at run time
        assertEquals(List.of("ITEM Imbued heart: null"), actions());
    }

    @Test
    void eatingNeverEatsWithoutTheBossAndStopsOnTheBossLookup() {
        client.getInventory().add(new Item(385, "Shark", 1, "Eat"));
        client.setBoostedLevel(Skill.HITPOINTS, 10);
        assertEquals(List.of(), actions());

        client.addNpc(boss());
        assertEquals(BOSS_LOOKUP, stopsAt(EatingTask.class));
    }

    @Test
    void prayerIsRestoredAtTheConfiguredPoints() {
        setConfig("restorePrayerAt", "30");
        client.getInventory().add(new Item(2434, "Prayer potion(4)", 1, "Drink"));
        client.setBoostedLevel(Skill.PRAYER, 31);
        assertEquals(List.of(), actions());

        client.setBoostedLevel(Skill.PRAYER, 30);
        // the restore names are hidden ("" matches any item) and so is the action (null)
        assertEquals(List.of("ITEM Prayer potion(4): null"), actions());
    }

    @Test
    void lootingNeverLootsWithoutTheBossAndStopsOnTheBossLookup() {
        // the loot table's names are hidden: "" is a wanted name at run time
        client.addTileItem(new TileItem(4151, "", 1, FIGHT_TILE, "Take"));
        assertEquals(List.of(), actions());

        client.addNpc(boss());
        assertEquals(BOSS_LOOKUP, stopsAt(LootingTask.class));
        assertEquals(0, plugin.getLootCount());
    }

    @Test
    void emptyVialsStayWithoutTheBossAndTheDropStopsOnTheBossLookup() {
        client.getInventory().add(new Item(229, "Vial", 1, "Drop"));
        assertEquals(List.of(), actions());

        client.addNpc(boss());
        assertEquals(BOSS_LOOKUP, stopsAt(DropEmptyVialTask.class));
    }

    @Test
    void disturbingTheBossStopsOnTheBossLookup() {
        client.addNpc(boss());
        assertEquals(BOSS_LOOKUP, stopsAt(DisturbNightmareTask.class));
        assertFalse(plugin.isAtBank());
    }

    @Test
    void emergencyTeleportLooksForTheBossBeforeItsGates() {
        // low health, no food, a teleport at hand (its hidden name is ""): still no teleport without the boss
        client.getInventory().add(new Item(4251, "", 1, "Empty"));
        client.setBoostedLevel(Skill.HITPOINTS, 5);
        assertEquals(List.of(), actions());

        // outside the fight, off plane 3, any NPC stops it before it checks where it is
        client.setInInstancedRegion(false);
        client.getLocalPlayer().setWorldLocation(new WorldPoint(3808, 9750, 1));
        client.addNpc(new NPC(3227, "Banker", new WorldPoint(3809, 9750, 1)));
        assertEquals(BOSS_LOOKUP, stopsAt(EmergencyTeleportTask.class));
    }

    @Test
    void supplyCountsStopOnHiddenNamesAndCountFoodByStacks() {
        assertEquals(0, SquireNightmarePlugin.sumInventoryDigits());
        assertEquals(0, SquireNightmarePlugin.sumOtherInventoryDigits());
        assertEquals(0, SquireNightmarePlugin.countItemsWithAction());

        // the potion and cure names are hidden (null): counting doses throws once the inventory holds anything
        client.getInventory().add(new Item(2434, "Prayer potion(4)", 1, "Drink"));
        assertThrows(NullPointerException.class, SquireNightmarePlugin::sumInventoryDigits);
        assertThrows(NullPointerException.class, SquireNightmarePlugin::sumOtherInventoryDigits);

        // the food action is hidden (null): items offering it count by their stacks
        client.getInventory().add(new Item(385, "Shark", 3, (String) null));
        client.getInventory().add(new Item(385, "Shark", 2, (String) null));
        assertEquals(5, SquireNightmarePlugin.countItemsWithAction());

        SquireNightmareConfig config = plugin.getConfig();
        assertEquals(4, config.minimumFood());
        assertEquals(1, config.teleportCleanse());
        assertFalse(config.continueWithNoPots());
    }

    @Test
    void leavingToRestockMarksBankingAndTeleportsOut() {
        TaskState state = plugin.getTaskState();
        assertFalse(state.handleLowSupplies());
        assertTrue(plugin.isAtBank());
        assertEquals(List.of(), client.getActionLog());

        // the teleport's names and action are hidden: "" at run time
        client.getInventory().add(new Item(4251, "", 1, "Empty"));
        plugin.setObjectNearby(false);
        plugin.setPhase(4);
        assertTrue(state.handleLowSupplies());
        assertEquals(List.of("ITEM : "), client.getActionLog());
        assertTrue(plugin.isObjectNearby());
        assertEquals(1, plugin.getPhase());
        // the teleport's reset leaves the banking mark in place: arrived at Port Phasmatys, the next pass walks to its bank
        assertTrue(plugin.isAtBank());
        client.setInInstancedRegion(false);
        client.getLocalPlayer().setWorldLocation(new WorldPoint(3659, 3522, 0));
        assertEquals(List.of("WALKTO 3689 3468 0"), actions());
    }

    static NPC boss() {
        NPC boss = new NPC(9416, "Phosani's Nightmare", new WorldPoint(3810, 9752, 3));
        boss.setActions("Attack");
        return boss;
    }

    Task task(Class<? extends Task> type) {
        return squire.getTaskManager().getTasks().stream().filter(type::isInstance).findFirst().orElseThrow();
    }

    // Where the task stops on a hidden string in one pass: the file and line of the frame the host logged
    String stopsAt(Class<? extends Task> type) {
        String frame = failuresOf(this::pass).get(type.getAnnotation(TaskDescriptor.class).name());
        return frame == null ? null : frame.substring(frame.indexOf('(') + 1, frame.length() - 1);
    }

    // One pass; PreventLogoutTask's key presses arrive from another thread whenever a pass reaches it: left out
    List<String> actions() {
        return pass().stream().filter(line -> !line.startsWith("KEY ")).collect(Collectors.toList());
    }
}
