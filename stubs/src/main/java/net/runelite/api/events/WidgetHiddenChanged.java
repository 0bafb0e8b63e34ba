// Stand-in for the game client's API: the event posted when a widget was shown or hidden.
package net.runelite.api.events;

import lombok.Value;
import net.runelite.api.widgets.Widget;

@Value
public class WidgetHiddenChanged {
    Widget widget;
}
