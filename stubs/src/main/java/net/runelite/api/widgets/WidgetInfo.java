// Stand-in for the game client's API: the named widgets the plugin reads (group and child ids of this stand-in).
package net.runelite.api.widgets;

public enum WidgetInfo {
    DIALOG_NPC_NAME(231, 4),
    DIALOG_NPC_TEXT(231, 6),
    COMBAT_DEFENSIVE_SPELL_BOX(593, 25),
    PRAYER_PROTECT_ITEM(541, 10),
    PRAYER_STEEL_SKIN(541, 11),
    PRAYER_ULTIMATE_STRENGTH(541, 12),
    PRAYER_INCREDIBLE_REFLEXES(541, 13),
    PRAYER_PROTECT_FROM_MAGIC(541, 14),
    PRAYER_PROTECT_FROM_MISSILES(541, 15),
    PRAYER_PROTECT_FROM_MELEE(541, 16),
    PRAYER_REDEMPTION(541, 17),
    PRAYER_PIETY(541, 18);

    private final int groupId;
    private final int childId;

    WidgetInfo(int groupId, int childId) {
        this.groupId = groupId;
        this.childId = childId;
    }

    /** The packed id: group << 16 | child. */
    public int getId() {
        return groupId << 16 | childId;
    }
}
