// Stand-in for the game client's scripting layer: NPC queries on the one world.
package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class NPCs {
    public static List<NPC> getAll(Predicate<NPC> filter) {
        return Static.getClient().getNpcs().stream().filter(filter).collect(Collectors.toList());
    }

    public static List<NPC> getAll(int... ids) {
        return getAll(withId(ids));
    }

    /** The matching NPC least distant from the local player; the first listed on a tie. */
    public static NPC getNearest(Predicate<NPC> filter) {
        return getNearest(Players.getLocal().getWorldLocation(), filter);
    }

    public static NPC getNearest(int... ids) {
        return getNearest(withId(ids));
    }

    public static NPC getNearest(WorldPoint from, int... ids) {
        return getNearest(from, withId(ids));
    }

    private static NPC getNearest(WorldPoint from, Predicate<NPC> filter) {
        return getAll(filter).stream().min(Comparator.comparingInt(npc -> from.distanceTo(npc.getWorldLocation())))
                .orElse(null);
    }

    private static Predicate<NPC> withId(int... ids) {
        return npc -> Arrays.stream(ids).anyMatch(id -> id == npc.getId());
    }
}
