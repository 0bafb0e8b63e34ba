// Stand-in for the game client's scripting layer: tile object queries on the one world.
package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class TileObjects {
    public static List<TileObject> getAll(int... ids) {
        return Static.getClient().getTileObjects().stream().filter(withId(ids)).collect(Collectors.toList());
    }

    /** The matching object least distant from the local player; the first listed on a tie. */
    public static TileObject getNearest(Predicate<TileObject> filter) {
        WorldPoint me = Players.getLocal().getWorldLocation();
        return Static.getClient().getTileObjects().stream().filter(filter)
                .min(Comparator.comparingInt(object -> me.distanceTo(object.getWorldLocation()))).orElse(null);
    }

    public static TileObject getNearest(int... ids) {
        return getNearest(withId(ids));
    }

    private static Predicate<TileObject> withId(int... ids) {
        return object -> Arrays.stream(ids).anyMatch(id -> id == object.getId());
    }
}
