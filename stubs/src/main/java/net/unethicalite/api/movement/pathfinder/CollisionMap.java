// Stand-in for the game client's scripting layer: which tiles cannot be walked on.
package net.unethicalite.api.movement.pathfinder;

import net.runelite.api.coords.WorldPoint;

public interface CollisionMap {
    boolean fullBlock(WorldPoint point);
}
