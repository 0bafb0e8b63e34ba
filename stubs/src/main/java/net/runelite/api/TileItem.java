// Stand-in for the game client's API: an item lying on a tile of the one world.
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

@Getter
@Setter
public class TileItem {
    private final int id;
    private final String name;
    private int quantity;
    private WorldPoint worldLocation;
    private String[] actions;

    public TileItem(int id, String name, int quantity, WorldPoint worldLocation, String... actions) {
        this.id = id;
        this.name = name;
        this.quantity = quantity;
        this.worldLocation = worldLocation;
        this.actions = actions;
    }

    public int distanceTo(Actor actor) {
        return worldLocation.distanceTo(actor.getWorldLocation());
    }

    /**
     * Only logs the action, whereas the client's interact sends a menu click.
     */
    public void interact(String... asked) {
        Static.getClient().log("GROUNDITEM " + name + ": " + Client.pickAction(actions, asked));
    }
}
