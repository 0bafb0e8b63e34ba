// Stand-in for the game client's API: a graphic drawn on a tile.
package net.runelite.api;

import lombok.Value;
import net.runelite.api.coords.LocalPoint;

/**
 * Only id and location; RuneLite's interface has more.
 */
@Value
public class GraphicsObject {
    int id;
    LocalPoint location;
}
