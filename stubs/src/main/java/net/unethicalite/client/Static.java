// Stand-in for the game client's scripting layer: static access to the one world.
package net.unethicalite.client;

import net.runelite.api.Client;
import net.unethicalite.api.movement.pathfinder.CollisionMap;
import net.unethicalite.api.movement.pathfinder.GlobalCollisionMap;

public class Static {
    private static Client client;

    public static Client getClient() {
        return client;
    }

    public static void setClient(Client newClient) {
        client = newClient;
    }

    public static CollisionMap getGlobalCollisionMap() {
        return new GlobalCollisionMap();
    }
}
