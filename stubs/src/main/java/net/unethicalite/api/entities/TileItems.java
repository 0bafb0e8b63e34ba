// Stand-in for the game client's scripting layer: ground item queries on the one world.
package net.unethicalite.api.entities;

import java.util.Comparator;
import java.util.function.Predicate;
import net.runelite.api.TileItem;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class TileItems {
    /** The matching ground item least distant from the local player; the first listed on a tie. */
    public static TileItem getNearest(Predicate<TileItem> filter) {
        WorldPoint me = Players.getLocal().getWorldLocation();
        return Static.getClient().getTileItems().stream().filter(filter)
                .min(Comparator.comparingInt(item -> me.distanceTo(item.getWorldLocation()))).orElse(null);
    }
}
