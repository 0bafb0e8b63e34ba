// Stand-in for the game client's scripting layer: widget clicks; a prayer widget toggles its prayer.
package net.unethicalite.api.packets;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.widgets.Widget;
import net.unethicalite.client.Static;

public class WidgetPackets {
    public static void widgetFirstOption(Widget widget) {
        Client client = Static.getClient();
        for (Prayer prayer : Prayer.values()) {
            if (prayer.getWidgetInfo().getId() == widget.getId()) {
                // This stub flips the prayer in its own active set, while the real method sends a
                // widget-click packet and leaves the change to the server.
                if (!client.getActivePrayers().remove(prayer)) {
                    client.getActivePrayers().add(prayer);
                }
                client.log("PRAYER " + prayer.name());
                return;
            }
        }
        String[] actions = widget.getActions();
        widget.interact(actions == null || actions.length == 0 ? null : actions[0]);
    }
}
