// Stand-in for the game client's API: an object on a tile of the one world.
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

@Getter
@Setter
public class TileObject {
    private final int id;
    private final String name;
    private WorldPoint worldLocation;
    private String[] actions;

    public TileObject(int id, String name, WorldPoint worldLocation, String... actions) {
        this.id = id;
        this.name = name;
        this.worldLocation = worldLocation;
        this.actions = actions;
    }

    public void interact(String... asked) {
        Static.getClient().log("OBJECT " + name + ": " + Client.pickAction(actions, asked));
    }
}
