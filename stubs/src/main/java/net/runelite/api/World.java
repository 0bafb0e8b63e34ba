// Stand-in for the game client's API: a game world of the world list.
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class World {
    private final int id;
    /**
     * Here each world type is a boolean of its own; RuneLite's World gives the types as an EnumSet
     * of WorldType.
     */
    private boolean members;
    private int location;
    private int playerCount;
    private String activity = "";
    private boolean allPkWorld;
    private boolean pvpArena;
    private boolean league;
    private boolean tournament;
    private boolean questSpeedRun;
    private boolean skillTotal;

    public World(int id) {
        this.id = id;
    }
}
