// Stand-in for the game client's API: an item in the inventory, the bank or a worn slot.
package net.runelite.api;

import java.util.Arrays;
import java.util.function.Predicate;
import lombok.Getter;
import lombok.Setter;
import net.unethicalite.client.Static;

/**
 * RuneLite's Item holds only id and quantity; name and actions are added here.
 */
@Getter
@Setter
public class Item {
    private final int id;
    private final String name;
    private int quantity;
    private String[] actions;
    private boolean placeholder;

    public Item(int id, String name, int quantity, String... actions) {
        this.id = id;
        this.name = name;
        this.quantity = quantity;
        this.actions = actions;
    }

    public void setActions(String... actions) {
        this.actions = actions;
    }

    public boolean hasAction(String... asked) {
        return Client.offers(actions, asked);
    }

    public boolean hasAction(Predicate<String> filter) {
        return Arrays.stream(actions).anyMatch(filter);
    }

    /**
     * Only logs the action, whereas the client's interact sends a menu click.
     */
    public void interact(String... asked) {
        Static.getClient().log("ITEM " + name + ": " + Client.pickAction(actions, asked));
    }

    /** Uses the first action that the filter accepts; none accepted, nothing is sent. */
    public void interact(Predicate<String> filter) {
        Arrays.stream(actions).filter(filter).findFirst()
                .ifPresent(action -> Static.getClient().log("ITEM " + name + ": " + action));
    }

    public void drop() {
        Static.getClient().log("DROP " + name);
    }

    public void useOn(Item target) {
        Static.getClient().log("USE " + name + " ON " + target.getName());
    }
}
