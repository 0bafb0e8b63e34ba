// Stand-in for the game client's scripting layer: the worn items of the one world.
package net.unethicalite.api.items;

import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.unethicalite.client.Static;

public class Equipment {
    public static Item fromSlot(EquipmentInventorySlot slot) {
        return Static.getClient().getEquipment().get(slot);
    }
}
