// Stand-in for the game client's API: the prayers the plugin uses, each with its prayer-book widget.
package net.runelite.api;

import net.runelite.api.widgets.WidgetInfo;

/**
 * A subset tied to widgets; RuneLite's enum has every prayer, tied to varbits.
 */
public enum Prayer {
    PROTECT_ITEM(WidgetInfo.PRAYER_PROTECT_ITEM),
    STEEL_SKIN(WidgetInfo.PRAYER_STEEL_SKIN),
    ULTIMATE_STRENGTH(WidgetInfo.PRAYER_ULTIMATE_STRENGTH),
    INCREDIBLE_REFLEXES(WidgetInfo.PRAYER_INCREDIBLE_REFLEXES),
    PROTECT_FROM_MAGIC(WidgetInfo.PRAYER_PROTECT_FROM_MAGIC),
    PROTECT_FROM_MISSILES(WidgetInfo.PRAYER_PROTECT_FROM_MISSILES),
    PROTECT_FROM_MELEE(WidgetInfo.PRAYER_PROTECT_FROM_MELEE),
    REDEMPTION(WidgetInfo.PRAYER_REDEMPTION),
    PIETY(WidgetInfo.PRAYER_PIETY);

    private final WidgetInfo widgetInfo;

    Prayer(WidgetInfo widgetInfo) {
        this.widgetInfo = widgetInfo;
    }

    public WidgetInfo getWidgetInfo() {
        return widgetInfo;
    }
}
