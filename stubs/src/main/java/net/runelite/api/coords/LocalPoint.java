// Stand-in for the game client's API: a point of the loaded scene, 128 units a tile.
package net.runelite.api.coords;

import lombok.Value;
import net.runelite.api.Client;

@Value
public class LocalPoint {
    int x;
    int y;

    /** The centre of the tile, counted from the client's scene base. */
    public static LocalPoint fromWorld(Client client, WorldPoint point) {
        // There is no plane or scene-bounds check here; RuneLite answers null for a point outside
        // the loaded scene.
        return new LocalPoint((point.getX() - client.getBaseX()) * 128 + 64, (point.getY() - client.getBaseY()) * 128 + 64);
    }
}
