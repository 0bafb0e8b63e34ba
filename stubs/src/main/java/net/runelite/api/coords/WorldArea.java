// Stand-in for the game client's API: a rectangle of tiles, x..x+width-1 by y..y+height-1 on one plane.
package net.runelite.api.coords;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import net.runelite.api.Actor;
import net.runelite.api.Client;

@Getter
public class WorldArea {
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final int plane;

    public WorldArea(int x, int y, int width, int height, int plane) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.plane = plane;
    }

    /** The area between two corner tiles, both included, on the first one's plane. */
    public WorldArea(WorldPoint a, WorldPoint b) {
        this(Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()),
                Math.abs(a.getX() - b.getX()) + 1, Math.abs(a.getY() - b.getY()) + 1, a.getPlane());
    }

    public boolean contains(WorldPoint p) {
        return p.getPlane() == plane && p.getX() >= x && p.getX() < x + width && p.getY() >= y && p.getY() < y + height;
    }

    public boolean contains(Actor actor) {
        return contains(actor.getWorldLocation());
    }

    /** Chebyshev distance from the nearest tile of the area (0 inside); Integer.MAX_VALUE across planes. */
    public int distanceTo(WorldPoint p) {
        if (p.getPlane() != plane) {
            return Integer.MAX_VALUE;
        }
        int dx = Math.max(0, Math.max(x - p.getX(), p.getX() - (x + width - 1)));
        int dy = Math.max(0, Math.max(y - p.getY(), p.getY() - (y + height - 1)));
        return Math.max(dx, dy);
    }

    public WorldPoint getCenter() {
        return new WorldPoint(x + width / 2, y + height / 2, plane);
    }

    public WorldArea dx(int d) {
        return new WorldArea(x + d, y, width, height, plane);
    }

    public WorldArea dy(int d) {
        return new WorldArea(x, y + d, width, height, plane);
    }

    /** Every tile, row by row from the south-west corner. */
    public List<WorldPoint> toWorldPointList() {
        List<WorldPoint> points = new ArrayList<>();
        for (int j = y; j < y + height; j++) {
            for (int i = x; i < x + width; i++) {
                points.add(new WorldPoint(i, j, plane));
            }
        }
        return points;
    }

    /** The tiles just outside each side (no corners): south, north, west, east. Collisions are not modelled. */
    public List<WorldPoint> getMeleeTiles(Client client) {
        // The client argument is never read.
        List<WorldPoint> points = new ArrayList<>();
        for (int i = x; i < x + width; i++) {
            points.add(new WorldPoint(i, y - 1, plane));
            points.add(new WorldPoint(i, y + height, plane));
        }
        for (int j = y; j < y + height; j++) {
            points.add(new WorldPoint(x - 1, j, plane));
            points.add(new WorldPoint(x + width, j, plane));
        }
        return points;
    }
}
