// Stand-in for the game client's API: the event posted when a graphic appeared on a tile.
package net.runelite.api.events;

import lombok.Value;
import net.runelite.api.GraphicsObject;

@Value
public class GraphicsObjectCreated {
    GraphicsObject graphicsObject;
}
