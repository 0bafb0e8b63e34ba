// Stand-in for the game client's scripting layer: an area given by its corner coordinates, both included.
package net.unethicalite.api.coords;

import net.runelite.api.coords.WorldArea;

public class RectangularArea extends WorldArea {
    public RectangularArea(int minX, int minY, int maxX, int maxY, int plane) {
        super(minX, minY, maxX - minX + 1, maxY - minY + 1, plane);
    }
}
