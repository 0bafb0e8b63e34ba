// Stand-in for the game client's API: what an NPC and a player of the one world share.
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.WorldPoint;

/**
 * Has setters; RuneLite's Actor is an interface without them.
 */
@Getter
@Setter
public abstract class Actor {
    private String name;
    private WorldPoint worldLocation;
    private int animation = -1;
    private Actor interacting;
    private boolean moving;
    private boolean dead;

    protected Actor(String name, WorldPoint worldLocation) {
        this.name = name;
        this.worldLocation = worldLocation;
    }

    public abstract int getId();
}
