// Stand-in for the game client's API: a player of the one world (the local one).
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public class Player extends Actor {
    public Player(String name, WorldPoint location) {
        super(name, location);
    }

    @Override
    public int getId() {
        return -1;
    }
}
