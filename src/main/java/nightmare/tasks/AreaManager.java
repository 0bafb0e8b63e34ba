/*
 * Builds world-space areas for a boss arena: a square around the nearest region tile, a box at the
 * player, boxes around matching tile objects, and a rectangle bounding the path objects reported
 * by NightmareManager. The methods are static and recompute from live game state on each call.
 * Their constants come from the lookup table, which the first static block fills before the offset
 * arrays are built. The instance field drawArea is only held, and Lombok generates its accessors.
 */
package nightmare.tasks;

import gg.normetro.nightmare.SquireNightmarePlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Singleton;

import lombok.Data;

import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RectangularArea;
import net.unethicalite.api.entities.TileObjects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
@Data
public class AreaManager {
    private static final Logger log = LoggerFactory.getLogger(AreaManager.class);

    /**
     * Static blocks run in textual order, so the block calling initLookup must stay first; the
     * offset arrays read lookup while the class loads.
     */
    private static int[] lookup;
    static {
        initLookup();
    }

    /**
     * Built once at class load, entirely from lookup entries, so it depends on initLookup having
     * run.
     */
    private static final int[] offsetsA;
    static {
        int[] arr = new int[lookup[7]];
        arr[lookup[2]] = lookup[10];
        arr[lookup[4]] = lookup[11];
        arr[lookup[1]] = lookup[12];
        offsetsA = arr;
    }
    private static final int[] offsetsB;
    static {
        int[] arr = new int[lookup[7]];
        arr[lookup[2]] = lookup[13];
        arr[lookup[4]] = lookup[14];
        arr[lookup[1]] = lookup[15];
        offsetsB = arr;
    }

    private WorldArea drawArea = null;

    // Half the side of the arena: the region around its centre tile, which holds every charge corner tile
    private static final int ARENA_RADIUS = 32;

    /**
     * Square of side 2*32+1=65 tiles on the centre's plane; for example a centre of (3872, 9950)
     * gives a southwest corner of (3840, 9918).
     */
    public static WorldArea getArenaArea() {
        WorldPoint center = SquireNightmarePlugin.findNearestRegionTile();
        return new WorldArea(center.getX() - ARENA_RADIUS, center.getY() - ARENA_RADIUS,
                ARENA_RADIUS * 2 + 1, ARENA_RADIUS * 2 + 1, center.getPlane());
    }

    public static WorldArea getPlayerArea() {
        // Creates a new area on each call, anchored at the player's location, with lookup[0] as
        // both width and height.
        return SquireNightmarePlugin.getPlayerLocation().toWorldArea(lookup[0], lookup[0]);
    }

    public static List<WorldArea> getObjectAreas() {
        int[] arr = new int[lookup[1]];
        arr[lookup[2]] = lookup[3];
        arr[lookup[4]] = lookup[5];
        final List<TileObject> tiles = TileObjects.getAll(arr);
        // An empty query returns a new empty list rather than null.
        if (isTrue(tiles.isEmpty() ? 1 : 0)) {
            return new ArrayList<>();
        }
        // Each object becomes a square of side lookup[7] starting at its world location, in query
        // order.
        return tiles.stream().map(e -> e.getWorldLocation().toWorldArea(lookup[7], lookup[7])).collect(Collectors.toList());
    }

    public static RectangularArea getBoundingArea() {
        final List<TileObject> nightmareAreas = NightmareManager.getPathObjects();

        // With no path objects there are no bounds, so callers must handle a null result.
        if (isTrue(nightmareAreas.isEmpty() ? 1 : 0)) {
            return null;
        }

        // The minimums start at a large sentinel and the maximums at Integer.MIN_VALUE, so the
        // first tile sets all four; tiles (10,5) and (14,2) give min (10,2) and max (14,5).
        int minX = lookup[6];
        int minY = lookup[6];
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;

        for (final TileObject tile : nightmareAreas) {
            minX = Math.min(minX, tile.getWorldLocation().getX());
            minY = Math.min(minY, tile.getWorldLocation().getY());
            maxX = Math.max(maxX, tile.getWorldLocation().getX());
            maxY = Math.max(maxY, tile.getWorldLocation().getY());
        }

        return new RectangularArea(minX, minY, maxX, maxY, lookup[7]);
    }

    /**
     * Any nonzero value counts as true; callers pass 1 or 0 from an isEmpty ternary.
     */
    private static boolean isTrue(int value) {
        return value != 0;
    }

    private static void initLookup() {
        // All sixteen entries are assigned here before any other static code reads the table.
        lookup = new int[16];
        lookup[0] = " ".length() ^ (0x02 ^ 0x10);
        lookup[1] = "  ".length();
        lookup[2] = (0xAB ^ 0xA1 ^ (0x31 ^ 0x23) ^ -" ".length()) & (25 + 134 - 152 + 161 ^ 44 + 24 - 45 + 153);
        lookup[3] = -(0x3A78 ^ 0x7E79) & (0x84 ^ 0xD7EF);
        lookup[4] = " ".length();
        lookup[5] = 0xD7EB ^ 0x4481;
        lookup[6] = 0x7FFFFFFF ^ 0x0;
        lookup[7] = "   ".length();
        lookup[8] = 0x2B ^ 0x10;
        lookup[9] = 0x3B ^ 0x10;
        lookup[10] = 0x2CFF & ~0x825;
        lookup[11] = 0x24FF & -(0x60 ^ 0x45);
        lookup[12] = 0x75FE & ~0x5122;
        lookup[13] = 0x25E7 & -0x105;
        lookup[14] = 0x74EC & ~0x5008;
        lookup[15] = 0x66ED & ~0x4208;
    }
}
