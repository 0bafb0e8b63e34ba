/*
 * Drives the totem task through the launcher's event bus and the manager's passes, then reads the
 * plugin's charge map to see what changed. A ready totem's charge drops only on another player's
 * hitsplat of the counted type, and it stops at 0. Outside assistant mode, a pass with no totem
 * left swaps in a new map that holds every ready id at 0. The tests write to the map the plugin
 * returns, so that map is the live one the task updates, until a reset replaces it.
 */
package gg.normetro.nightmare;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.Set;

import net.runelite.api.Hitsplat;
import net.runelite.api.NPC;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.FakeXpDrop;
import net.runelite.api.events.HitsplatApplied;

import org.junit.jupiter.api.Test;

// AttackingTotemTask's bookkeeping: the tracked charge of each ready totem in the plugin's totemCharges
class TotemTaskTest extends PluginTestBase {
    static final int READY = 9435;
    static final int DORMANT = 9434;
    // The hitsplat type onHitsplatApplied counts
    static final int COUNTED = 25;

    /**
     * A new NPC on each call, so the charges these tests see are tracked by totem id, not by NPC
     * object.
     */
    NPC totem(int id) {
        return new NPC(id, "Totem", new WorldPoint(3810, 9752, 3));
    }

    /**
     * Goes through the launcher's event bus, so the hitsplat reaches every registered listener, as
     * a game event would.
     */
    void hit(NPC npc, int type, int amount, boolean mine) {
        squire.post(new HitsplatApplied(npc, new Hitsplat(type, amount, mine)));
    }

    @Test
    void othersHitsplatsOfTheCountedTypeLowerAReadyTotemsChargeDownToZero() {
        Map<Integer, Integer> charges = plugin.getTotemCharges();
        charges.put(READY, 100);

        // Another player's hit of the counted type: 100 - 30 = 70.
        hit(totem(READY), COUNTED, 30, false);
        assertEquals(70, charges.get(READY));

        // None of the next three may change a charge: the first hit is the player's own, the
        // second has another type, and the third lands on a totem that is not ready.
        hit(totem(READY), COUNTED, 30, true);
        hit(totem(READY), COUNTED + 1, 30, false);
        hit(totem(DORMANT), COUNTED, 30, false);
        assertEquals(70, charges.get(READY));
        assertFalse(charges.containsKey(DORMANT));

        // 500 is more than the 70 left, so the charge floors at 0 instead of going to -430.
        hit(totem(READY), COUNTED, 500, false);
        assertEquals(0, charges.get(READY));
    }

    // The xp drop would add the damage dealt to the totem fought, but the name test is a hidden null
    @Test
    void anXpDropWhileFightingATotemStopsAtItsNameTest() {
        FakeXpDrop drop = new FakeXpDrop(Skill.HITPOINTS, 40);
        assertTrue(failuresOf(() -> squire.post(drop)).isEmpty());

        client.getLocalPlayer().setInteracting(totem(READY));
        Map<String, String> failures = failuresOf(() -> squire.post(drop));

        assertTrue(String.valueOf(failures.get("AttackingTotemTask.onFakeXpDrop")).contains("AttackingTotemTask.onFakeXpDrop("), failures.toString());
        assertEquals(0, plugin.getTotemCharges().get(READY));
    }

    @Test
    void aPassWithNoTotemLeftResetsEveryReadyTotemToZeroUnlessInAssistantMode() {
        // Before the fight starts, the map already holds every ready totem id and nothing else.
        assertEquals(Set.copyOf(SquireNightmarePlugin.TOTEMS_READY), plugin.getTotemCharges().keySet());
        enterFight();
        Map<Integer, Integer> started = plugin.getTotemCharges();
        // The 150 marks the started map, so the two passes below show whether it is kept or
        // replaced.
        started.put(READY, 150);

        setConfig("assistantMode", true);
        pass();
        assertSame(started, plugin.getTotemCharges());
        assertEquals(150, started.get(READY));

        setConfig("assistantMode", false);
        pass();
        // Outside assistant mode the pass builds a new map, so code that kept the old one no
        // longer sees the task's charges.
        assertNotSame(started, plugin.getTotemCharges());
        assertEquals(Set.copyOf(SquireNightmarePlugin.TOTEMS_READY), plugin.getTotemCharges().keySet());
        assertTrue(plugin.getTotemCharges().values().stream().allMatch(v -> v == 0));
    }
}
