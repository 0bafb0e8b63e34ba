// Stand-in for the game client's scripting layer: the collision map, read from the one world's blocked tiles.
package net.unethicalite.api.movement.pathfinder;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class GlobalCollisionMap implements CollisionMap {
    @Override
    public boolean fullBlock(WorldPoint point) {
        return Static.getClient().getBlockedTiles().contains(point);
    }

    /** The stand-in keeps one set of blocked tiles, so this is the same map. */
    public GlobalCollisionMap withLocalCollisions() {
        return this;
    }
}
