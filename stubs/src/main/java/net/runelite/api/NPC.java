// Stand-in for the game client's API: an NPC of the one world.
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

/**
 * RuneLite's NPC is an interface; here tests set id, size and actions.
 */
@Getter
@Setter
public class NPC extends Actor {
    private final int id;
    // Its location is the south-west tile of a size x size square.
    private int size = 1;
    private String[] actions = {};

    public NPC(int id, String name, WorldPoint location) {
        super(name, location);
        this.id = id;
    }

    public void setActions(String... actions) {
        this.actions = actions;
    }

    public WorldArea getWorldArea() {
        WorldPoint p = getWorldLocation();
        return new WorldArea(p.getX(), p.getY(), size, size, p.getPlane());
    }

    /** The centre of the NPC's square. */
    public LocalPoint getLocalLocation() {
        LocalPoint sw = LocalPoint.fromWorld(Static.getClient(), getWorldLocation());
        return new LocalPoint(sw.getX() + (size - 1) * 64, sw.getY() + (size - 1) * 64);
    }

    public boolean hasAction(String... asked) {
        return Client.offers(actions, asked);
    }

    /**
     * Only logs the chosen action instead of sending a menu click.
     */
    public void interact(String... asked) {
        Static.getClient().log("NPC " + getName() + ": " + Client.pickAction(actions, asked));
    }
}
