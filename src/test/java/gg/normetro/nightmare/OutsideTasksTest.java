package gg.normetro.nightmare;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.client.plugins.fw.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.runelite.api.ChatMessageType;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import net.runelite.api.World;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ActorDeath;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.WidgetHiddenChanged;
import net.runelite.api.widgets.Widget;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.runelite.client.plugins.squire.inventory.InventorySetup;

import nightmare.tasks.BankingTask;
import nightmare.tasks.CollectItemsTask;
import nightmare.tasks.EnteringPnmTask;

import org.junit.jupiter.api.Test;

// The tasks outside the fight: banking, getting back after a death, and the way in
class OutsideTasksTest extends PluginTestBase {
    static final String WALK_TO_ANCHOR = "WALKTO 3808 9779 1";
    static final WorldPoint AT_BANK = new WorldPoint(3688, 3467, 0);
    static final TileObject POOL = new TileObject(29705, "Pool of Nightmares", new WorldPoint(3808, 9780, 1), "Disturb");

    @Test
    void outsideTasksRunOffPlane3OutsideTheFightWithoutAssistantModeAndTheFightClearsTheChatFlag() {
        assertEquals(List.of(WALK_TO_ANCHOR), actions());

        client.getLocalPlayer().setWorldLocation(new WorldPoint(3808, 9750, 3));
        assertEquals(List.of(), actions());

        client.getLocalPlayer().setWorldLocation(new WorldPoint(3808, 9750, 1));
        setConfig("assistantMode", "true");
        assertEquals(List.of(), actions());

        setConfig("assistantMode", "false");
        plugin.setChatFlag(true);
        client.setInInstancedRegion(true);
        assertEquals(List.of(), actions());
        assertFalse(plugin.isChatFlag());
    }

    @Test
    void bankingWalksToTheBankRestoresAndWithdrawsTheLoadout() {
        plugin.setAtBank(true);
        assertEquals(List.of("WALKTO 3649 3210 0"), actions());

        client.getLocalPlayer().setWorldLocation(AT_BANK);
        assertEquals(List.of("BANK OPEN"), actions());

        client.setBoostedLevel(Skill.HITPOINTS, 60);
        client.getBankItems().add(new Item(385, "Shark", 100, "Eat"));
        assertEquals(List.of("WITHDRAW 20 Shark"), actions());

        client.getInventory().add(new Item(385, "Shark", 1, "Eat"));
        // its eat action is hidden: null at run time
        assertEquals(List.of("ITEM Shark: null"), actions(2));

        client.setBoostedLevel(Skill.HITPOINTS, 99);
        client.setVarbit(12416, 1); // stamina active: the stamina potion, whose name is hidden (null), is skipped
        setConfig("bankLoadout", new ConfigStorageBox<>(new BankLoadout(null, new InventorySetup(385, 385))));
        List<String> withdraw = actions(3);
        assertEquals(1, withdraw.size());
        assertTrue(withdraw.get(0).startsWith("WITHDRAW BankLoadout("), withdraw.get(0));

        client.getInventory().add(new Item(385, "Shark", 1, "Eat"));
        assertEquals(List.of(WALK_TO_ANCHOR), actions(5));
        assertFalse(plugin.isAtBank());
    }

    @Test
    void bankingStopsThePluginAfterThreeFailedWithdrawals() {
        plugin.setAtBank(true);
        client.getLocalPlayer().setWorldLocation(AT_BANK);
        client.setBankOpen(true);
        client.setVarbit(12416, 1);
        setConfig("bankLoadout", new ConfigStorageBox<>(new BankLoadout(null, new InventorySetup(385))));
        // the bank lacks the loadout's item: each withdrawal fails
        for (int failure = 1; failure <= 3; failure++) {
            assertTrue(squire.isRunning());
            pass();
        }
        assertFalse(squire.isRunning());
    }

    @Test
    void afterADeathItemsAreCollectedBackUpToTheHiddenStrings() {
        client.getInventory().add(new Item(4251, "Ectophial", 1, "Empty"));
        squire.post(new ActorDeath(client.getLocalPlayer()));
        assertEquals(List.of(), actions());
        assertEquals("Collecting items", currentTask());
        assertTrue(plugin.isCollectingItems());

        // the collecting NPC's action is hidden (null): no NPC matches, so it walks on
        assertEquals(List.of("WALKTO 3811 9777 1"), actions());

        Widget message = new Widget(229 << 16 | 1);
        message.setText("Your items are back");
        squire.post(new WidgetHiddenChanged(message));
        assertTrue(plugin.isCollectingItems());
        assertTrue(stopsAt("onWidgetHiddenChanged", new WidgetHiddenChanged(message)).contains("CollectItemsTask.java:252"));

        for (int slot = 1; slot < 28; slot++) {
            client.getInventory().add(new Item(385, "Shark", 1, "Eat"));
        }
        assertTrue(stopsAt("onChatMessage", new ChatMessage(ChatMessageType.GAMEMESSAGE, "Oh dear, you are dead!"))
                .contains("RunePouchChecker.java:31"));

        // the items are back (what the hidden dialog text would lead to): collecting does not start again, the walk back runs
        ((CollectItemsTask) task(CollectItemsTask.class)).fetchItem();
        assertEquals(List.of(WALK_TO_ANCHOR), actions());
        assertFalse(plugin.isCollectingItems());

        // a new death collects again
        squire.post(new ActorDeath(client.getLocalPlayer()));
        pass();
        assertEquals("Collecting items", currentTask());
    }

    @Test
    void aTeleportIsWithdrawnForTheWalkBack() {
        plugin.setChatFlag(true);
        client.getLocalPlayer().setWorldLocation(AT_BANK);
        assertEquals(List.of("BANK OPEN"), actions());

        // stamina boosted and the inventory empty: the stamina potion, whose name is hidden (null), is not looked for
        client.setStaminaBoosted(true);
        client.getBankItems().add(new Item(4251, "Ectophial", 1));
        client.getBankItems().add(new Item(22400, "Drakan's medallion", 1));
        assertEquals(List.of("WITHDRAW 1 Drakan's medallion"), actions());

        client.getInventory().add(new Item(22400, "Drakan's medallion", 1, "Teleport"));
        actions(2);
        assertEquals("Collecting items", currentTask());
    }

    @Test
    void theFireSpellIsSetOnceTheTotemGearIsWorn() {
        setConfig("useFireSpells", "true");
        setConfig("fireSpell", "FIRE_WAVE");
        setConfig("totemGear", new ConfigStorageBox<>(new EquipmentSetup(Map.of(EquipmentInventorySlot.WEAPON, 11905))));
        plugin.setFireSpellPending(true);
        assertEquals(List.of("EQUIP WEAPON 11905"), actions());

        client.getEquipment().put(EquipmentInventorySlot.WEAPON, new Item(11905, "Trident of the seas", 1));
        Widget spellBox = new Widget(593 << 16 | 25);
        client.addWidget(spellBox);
        // the spell box's action is hidden: null at run time
        assertEquals(List.of("WIDGET 593.25: null"), actions());

        client.getWidgets().remove(spellBox.getId());
        Widget spells = new Widget(201 << 16 | 1);
        spells.setChildren(spell("Fire Surge"), spell("Fire Wave"));
        client.addWidget(spells);
        assertEquals(List.of("WIDGET 201.1: Fire Wave", WALK_TO_ANCHOR), actions());
        assertFalse(plugin.isFireSpellPending());
    }

    @Test
    void thePoolIsEnteredAndItsDialogStopsOnAHiddenString() {
        client.addTileObject(POOL);
        // the pool's action is hidden: "" at run time
        assertEquals(List.of("OBJECT Pool of Nightmares: "), actions());
        assertEquals("Entering PNM", currentTask());

        Widget dialog = new Widget(231 << 16 | 6);
        dialog.setText("Enter the Nightmare?");
        client.addWidget(dialog);
        client.setDialogText("Enter the Nightmare?");
        assertEquals(List.of(), actions());
        assertTrue(failuresOf(this::pass).get("Entering PNM").contains("EnteringPnmTask.java:76"));
        assertFalse(plugin.isDialogOpen());
    }

    @Test
    void theWalkToTheAnchorEndsAtThePool() {
        assertEquals(List.of(WALK_TO_ANCHOR), actions());
        assertEquals("Walking to nightmare", currentTask());

        client.addTileObject(POOL);
        assertFalse(actions().contains(WALK_TO_ANCHOR));
        assertEquals("Entering PNM", currentTask());
    }

    @Test
    void aHopGoesOnlyToASuitableWorldBeforeEntering() {
        setConfig("hopBeforeEntering", "true");
        client.addTileObject(POOL);
        client.setTotalLevel(1500);
        World suitable = world(308, true, 0);
        suitable.setSkillTotal(true);
        suitable.setActivity("1250 skill total");
        world(302, false, 0);
        world(303, true, 1);
        world(304, true, 0).setAllPkWorld(true);
        world(305, true, 0).setPvpArena(true);
        world(306, true, 0).setPlayerCount(1901);
        World highTotal = world(307, true, 0);
        highTotal.setSkillTotal(true);
        highTotal.setActivity("2000 skill total");
        assertEquals(List.of("HOPPER OPEN"), actions());

        // the world is drawn at random: every draw must land on the one suitable world
        for (int draw = 0; draw < 20; draw++) {
            plugin.setHopWorld(0);
            assertEquals(List.of("HOP 308"), actions());
        }
        assertEquals(308, plugin.getHopWorld());

        client.setCurrentWorld(suitable);
        assertEquals(List.of("OBJECT Pool of Nightmares: "), actions());

        // no other world suits: no hop, and the way in goes on
        plugin.setHopWorld(0);
        client.getWorlds().removeIf(world -> world != suitable);
        assertEquals(Map.of(), failuresOf(() -> assertEquals(List.of("OBJECT Pool of Nightmares: "), actions())));
    }

    @Test
    void keysArePressedAfterARandomIdleTime() throws InterruptedException {
        setConfig("assistantMode", "true");
        pass();
        assertEquals("Preventing Logout", currentTask());
        awaitKeys(1);

        pass();
        assertEquals(null, currentTask());

        client.setKeyboardIdleTicks(13000);
        pass();
        assertEquals(null, currentTask());

        client.setMouseIdleTicks(13000);
        pass();
        assertEquals("Preventing Logout", currentTask());
        awaitKeys(2);

        // each press's thread ends once its keys are sent
        for (int wait = 0; wait < 100 && pressThreads() > 0; wait++) {
            Thread.sleep(20);
        }
        assertEquals(0, pressThreads());
    }

    World world(int id, boolean members, int location) {
        World world = new World(id);
        world.setMembers(members);
        world.setLocation(location);
        client.getWorlds().add(world);
        return world;
    }

    static Widget spell(String name) {
        Widget spell = new Widget(201 << 16 | 1);
        spell.setActions(name);
        return spell;
    }

    // Waits for the key presses PreventLogoutTask sends from another thread
    void awaitKeys(int presses) throws InterruptedException {
        for (int wait = 0; wait < 100 && count("KEY RELEASED 8") < presses; wait++) {
            Thread.sleep(20);
        }
        assertEquals(presses, count("KEY PRESSED 8"));
        assertEquals(presses, count("KEY RELEASED 8"));
    }

    static long pressThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread.getName().startsWith("pool-")).count();
    }

    long count(String line) {
        return client.getActionLog().stream().filter(line::equals).count();
    }

    // Where a CollectItemsTask event handler stops on a hidden string: the frame the event bus logged
    String stopsAt(String handler, Object event) {
        return failuresOf(() -> squire.post(event)).get("CollectItemsTask." + handler);
    }

    Task task(Class<? extends Task> type) {
        return squire.getTaskManager().getTasks().stream().filter(type::isInstance).findFirst().orElseThrow();
    }

    List<String> actions(int skipped) {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i <= skipped; i++) {
            lines.addAll(pass());
        }
        return lines.stream().filter(line -> !line.startsWith("KEY ")).collect(Collectors.toList());
    }

    List<String> actions() {
        return actions(0);
    }
}
