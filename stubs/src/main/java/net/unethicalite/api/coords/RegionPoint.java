// Stand-in for the game client's scripting layer: a tile given inside its 64x64 map region.
package net.unethicalite.api.coords;

import net.runelite.api.coords.WorldPoint;

public class RegionPoint {
    private final int x;
    private final int y;
    private final int plane;
    private final int regionId;

    /** x and y are 0..63 inside the region; a region id is (worldX >> 6) << 8 | (worldY >> 6). */
    public RegionPoint(int x, int y, int plane, int regionId) {
        this.x = x;
        this.y = y;
        this.plane = plane;
        this.regionId = regionId;
    }

    public WorldPoint toWorld() {
        return new WorldPoint(((regionId >> 8) << 6) + x, ((regionId & 0xFF) << 6) + y, plane);
    }
}
