// Stand-in for the game client's API: a widget of the game interface, by packed id (group << 16 | child).
package net.runelite.api.widgets;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.Client;
import net.unethicalite.client.Static;

@Getter
@Setter
public class Widget {
    private final int id;
    private String text;
    private int width;
    private boolean hidden;
    private String[] actions;
    private Widget[] children = {};

    public Widget(int id) {
        this.id = id;
    }

    public void setActions(String... actions) {
        this.actions = actions;
    }

    public void setChildren(Widget... children) {
        this.children = children;
    }

    public void interact(String... asked) {
        Static.getClient().log("WIDGET " + (id >> 16) + "." + (id & 0xFFFF) + ": " + Client.pickAction(actions, asked));
    }
}
