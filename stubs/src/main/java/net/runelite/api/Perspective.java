// Stand-in for the game client's API: tile shapes on the canvas, a flat top-down grid.
package net.runelite.api;

import java.awt.Polygon;
import net.runelite.api.coords.LocalPoint;

public class Perspective {
    private static final int TILE = 32;

    /** The tile as a 32 px square, the local player's tile at the centre of an 800x600 canvas, north up. */
    public static Polygon getCanvasTilePoly(Client client, LocalPoint point) {
        if (point == null) {
            return null;
        }
        LocalPoint me = LocalPoint.fromWorld(client, client.getLocalPlayer().getWorldLocation());
        // No camera, zoom or tile height here, unlike RuneLite's projection.
        int x = 400 + (point.getX() - me.getX()) * TILE / 128 - TILE / 2;
        int y = 300 - (point.getY() - me.getY()) * TILE / 128 - TILE / 2;
        return new Polygon(new int[]{x, x + TILE, x + TILE, x}, new int[]{y, y, y + TILE, y + TILE}, 4);
    }
}
