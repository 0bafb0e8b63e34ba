package gg.normetro.nightmare;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import net.runelite.api.ChatMessageType;
import net.runelite.api.GraphicsObject;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ActorDeath;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.api.events.VarbitChanged;

import org.junit.jupiter.api.Test;

class PluginEventsTest extends PluginTestBase {
    static final WorldPoint SPAWN_TILE = new WorldPoint(3810, 9752, 3);
    static final int CLAW_GRAPHIC = 1767; // numbers[30]
    static final int DEATH_CHARGE_VARBIT = 12138; // numbers[31]
    static final String FINDS_BOSS = "at gg.normetro.nightmare.SquireNightmarePlugin.lambda$findNearestNpc$";

    // Posts the event as the host does; returns each subscriber the bus caught throwing, with the frame it logged
    String post(Object event) {
        return failuresOf(() -> squire.post(event)).entrySet().stream()
                .map(failure -> failure.getKey() + " at " + failure.getValue())
                .collect(Collectors.joining("\n"));
    }

    void tick(int times) {
        for (int i = 0; i < times; i++) {
            post(new GameTick());
        }
    }

    NPC addBoss() {
        NPC boss = new NPC(9425, "The Nightmare", new WorldPoint(3806, 9756, 3));
        client.addNpc(boss);
        return boss;
    }

    GraphicsObjectCreated claw(int id) {
        return new GraphicsObjectCreated(new GraphicsObject(id, LocalPoint.fromWorld(client, SPAWN_TILE)));
    }

    static WorldArea area() {
        return new WorldArea(3800, 9740, 5, 5, 3);
    }

    @Test
    void attackAnimationStopsAtTheHiddenBossNameBeforeThePrayerTimer() {
        enterFight();
        NPC boss = new NPC(9425, "The Nightmare", new WorldPoint(3806, 9756, 3));
        boss.setAnimation(SquireNightmarePlugin.ATTACK_ANIMATION_1);

        // No boss in the world: returns at findNearestNpc() == null
        assertEquals("", post(new AnimationChanged(boss)));
        assertEquals(0, plugin.getPrayerTimer());

        // The boss in the world: findNearestNpc() throws on the hidden name
        client.addNpc(boss);
        String log = post(new AnimationChanged(boss));
        assertTrue(log.contains("SquireNightmarePlugin.onAnimationChanged at "), log);
        assertTrue(log.contains(FINDS_BOSS), log);
        assertEquals(0, plugin.getPrayerTimer());
    }

    @Test
    void deathChargeVarbitStopsAtTheHiddenBossNameBeforeTheRecast() {
        enterFight();
        addBoss();
        client.getCastableSpells().addAll(List.of("DEATH_CHARGE", "RESURRECT_GREATER_GHOST"));

        String log = post(new VarbitChanged(DEATH_CHARGE_VARBIT, 0));

        assertTrue(log.contains("SquireNightmarePlugin.onVarbitChanged at "), log);
        assertTrue(log.contains(FINDS_BOSS), log);
        assertTrue(client.getActionLog().isEmpty());
    }

    @Test
    void gameTickCountsDownTheTimersAndDropsThePrayer() {
        enterFight();
        NPC pet = new NPC(8541, "Little nightmare", new WorldPoint(3809, 9750, 3));
        pet.setActions("Talk-to", "Pick-up");
        client.setFollower(pet);
        for (int i = 0; i < 28; i++) {
            client.getInventory().add(new Item(385, "Shark", 1, "Eat", "Drop"));
        }
        plugin.setSpawnCountdown(2);
        plugin.setSpawnEndTimer(3);
        plugin.setAreaResetTimer(1);
        plugin.setPnmArea(area());
        plugin.setStoreChargeArea(area());
        plugin.setPrayerTimer(4);
        plugin.setActivePrayer(Prayer.PROTECT_FROM_MAGIC);

        assertEquals("", post(new GameTick()));

        // The follower's actions are hidden strings: nothing is sent, and the tick goes on
        assertTrue(client.getActionLog().isEmpty());
        assertEquals(1, plugin.getSpawnCountdown());
        assertTrue(plugin.isSpawnActive());
        assertEquals(2, plugin.getSpawnEndTimer());
        assertEquals(0, plugin.getAreaResetTimer());
        assertNull(plugin.getPnmArea());
        assertNull(plugin.getStoreChargeArea());
        assertEquals(3, plugin.getPrayerTimer());
        assertNull(plugin.getActivePrayer());
    }

    @Test
    void gameMessageStopsAtTheFirstHiddenStringBeforeCounting() {
        plugin.setPhase(3);

        String log = post(new ChatMessage(ChatMessageType.GAMEMESSAGE, "Your Phosani's Nightmare kill count is: 1."));

        assertTrue(log.contains("SquireNightmarePlugin.onChatMessage at "), log);
        assertTrue(log.contains("at gg.normetro.nightmare.SquireNightmarePlugin.onChatMessage("), log);
        assertEquals(0, plugin.getActionCount());
        assertEquals(3, plugin.getPhase());
        assertFalse(plugin.isChatFlag());
    }

    @Test
    void clawGraphicMarksItsTileAndStartsTheCountdown() {
        enterFight();

        post(claw(CLAW_GRAPHIC));
        post(claw(CLAW_GRAPHIC + 1));

        assertEquals(List.of(SPAWN_TILE), plugin.getSpawnPoints());
        assertTrue(plugin.isSpawnActive());
        assertEquals(5, plugin.getSpawnCountdown());
        assertEquals(6, plugin.getSpawnEndTimer());
    }

    @Test
    void ownDeathResetsTheFightAndSetsTheFlag() {
        enterFight();
        post(claw(CLAW_GRAPHIC));
        plugin.setPrayerTimer(7);
        plugin.setActivePrayer(Prayer.PROTECT_FROM_MAGIC);
        plugin.setDeathChargeCast(true);
        plugin.setNightmareActive(true);
        plugin.setWaiting(true);

        post(new ActorDeath(addBoss()));
        assertEquals(0, plugin.getDeathCount());
        assertFalse(plugin.isChatFlag());

        post(new ActorDeath(client.getLocalPlayer()));
        assertEquals(1, plugin.getDeathCount());
        assertTrue(plugin.isChatFlag());
        assertTrue(plugin.getSpawnPoints().isEmpty());
        assertEquals(0, plugin.getSpawnCountdown());
        assertEquals(0, plugin.getPrayerTimer());
        assertNull(plugin.getActivePrayer());
        assertFalse(plugin.isDeathChargeCast());
        assertFalse(plugin.isNightmareActive());
        assertFalse(plugin.isWaiting());
    }

    @Test
    void clawSpawnLastsFiveTicksAndItsEndTimerSix() {
        enterFight();
        post(claw(CLAW_GRAPHIC));

        tick(4);
        assertTrue(plugin.isSpawnActive());
        assertEquals(List.of(SPAWN_TILE), plugin.getSpawnPoints());
        tick(1);
        assertFalse(plugin.isSpawnActive());
        assertTrue(plugin.getSpawnPoints().isEmpty());
        assertEquals(1, plugin.getSpawnEndTimer());
        tick(2);
        assertEquals(0, plugin.getSpawnEndTimer());
        assertEquals(0, plugin.getSpawnCountdown());
    }

    @Test
    void areasClearWhenTheirTimerRunsOutAndThePrayerDropsAtThreeTicks() {
        enterFight();
        plugin.setAreaResetTimer(2);
        plugin.setPnmArea(area());
        plugin.setStoreChargeArea(area());
        plugin.setPrayerTimer(5);
        plugin.setActivePrayer(Prayer.PROTECT_FROM_MISSILES);

        tick(1);
        assertNotNull(plugin.getPnmArea());
        assertNotNull(plugin.getStoreChargeArea());
        assertEquals(Prayer.PROTECT_FROM_MISSILES, plugin.getActivePrayer());

        tick(1);
        assertNull(plugin.getPnmArea());
        assertNull(plugin.getStoreChargeArea());
        assertNull(plugin.getActivePrayer());
    }

    // Outside the instance, or in it off plane 3, the fight handlers do nothing (and never reach the boss lookup)
    @Test
    void handlersDoNothingOutsideTheFight() {
        NPC boss = addBoss();
        for (boolean instance : new boolean[]{false, true}) {
            client.setInInstancedRegion(instance);
            client.getLocalPlayer().setWorldLocation(new WorldPoint(3808, 9750, instance ? 1 : 3));
            plugin.setSpawnCountdown(2);
            plugin.setSpawnEndTimer(2);
            plugin.setAreaResetTimer(0);
            plugin.setPnmArea(area());
            plugin.setPrayerTimer(5);

            String log = post(new GameTick()) + post(claw(CLAW_GRAPHIC))
                    + post(new AnimationChanged(boss)) + post(new VarbitChanged(DEATH_CHARGE_VARBIT, 0));

            assertEquals("", log);
            assertEquals(2, plugin.getSpawnCountdown());
            assertEquals(2, plugin.getSpawnEndTimer());
            assertNotNull(plugin.getPnmArea());
            assertEquals(5, plugin.getPrayerTimer());
            assertTrue(plugin.getSpawnPoints().isEmpty());
        }
    }
}
