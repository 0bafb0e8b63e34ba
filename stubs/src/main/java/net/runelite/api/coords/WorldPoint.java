// Stand-in for the game client's API: a tile of the world (x, y, plane).
package net.runelite.api.coords;

import java.util.List;
import lombok.Value;
import net.runelite.api.Client;

@Value
public class WorldPoint {
    int x;
    int y;
    int plane;

    public WorldPoint getWorldLocation() {
        return this;
    }

    /** Chebyshev distance in tiles; Integer.MAX_VALUE across planes. */
    public int distanceTo(WorldPoint other) {
        return other.plane != plane ? Integer.MAX_VALUE : distanceTo2D(other);
    }

    public int distanceTo2D(WorldPoint other) {
        return Math.max(Math.abs(x - other.x), Math.abs(y - other.y));
    }

    /** Straight-line distance in tiles; Double.MAX_VALUE across planes. */
    public double distanceToHypotenuse(WorldPoint other) {
        return other.plane != plane ? Double.MAX_VALUE : Math.hypot(x - other.x, y - other.y);
    }

    public WorldArea toWorldArea(int width, int height) {
        return new WorldArea(x, y, width, height, plane);
    }

    public boolean isInArea(WorldArea... areas) {
        for (WorldArea area : areas) {
            if (area.contains(this)) {
                return true;
            }
        }
        return false;
    }

    public static WorldPoint fromLocal(Client client, LocalPoint point) {
        return new WorldPoint(client.getBaseX() + (point.getX() >> 7), client.getBaseY() + (point.getY() >> 7),
                client.getPlane());
    }

    /** The stand-in has no instance copies: a local point maps as outside one. */
    public static WorldPoint fromLocalInstance(Client client, LocalPoint point) {
        return fromLocal(client, point);
    }

    /** The stand-in has no instance copies: the point is its own one copy. */
    public static List<WorldPoint> toLocalInstance(Client client, WorldPoint point) {
        return List.of(point);
    }
}
