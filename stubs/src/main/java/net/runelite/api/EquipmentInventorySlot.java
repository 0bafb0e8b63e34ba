// Stand-in for the game client's API: the worn-equipment slots the plugin reads.
package net.runelite.api;

public enum EquipmentInventorySlot {
    /**
     * Two slots only; RuneLite's enum has every worn slot.
     */
    WEAPON, SHIELD
}
