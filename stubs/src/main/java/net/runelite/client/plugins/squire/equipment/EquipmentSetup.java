// Stand-in for the game client's gear setups: the item id to wear in each equipment slot.
package net.runelite.client.plugins.squire.equipment;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import lombok.ToString;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

@ToString
public class EquipmentSetup {
    private final Map<EquipmentInventorySlot, Integer> items;

    public EquipmentSetup(Map<EquipmentInventorySlot, Integer> items) {
        this.items = new LinkedHashMap<>(items);
    }

    /** The item id for the slot, -1 when the setup leaves it empty. */
    public int get(EquipmentInventorySlot slot) {
        return items.getOrDefault(slot, -1);
    }

    public int[] getIds() {
        return items.values().stream().mapToInt(Integer::intValue).toArray();
    }

    /** The setup's items that are in the inventory now. */
    public List<Item> getInventoryItems() {
        return Inventory.getAll(getIds());
    }

    public boolean isEquipped() {
        return items.entrySet().stream().allMatch(entry -> isWorn(entry.getKey(), entry.getValue()));
    }

    /** Records one equip action for each item not worn yet; wearing it is the driver's to set. */
    public void swap() {
        items.forEach((slot, id) -> {
            if (!isWorn(slot, id)) {
                Static.getClient().log("EQUIP " + slot + " " + id);
            }
        });
    }

    private static boolean isWorn(EquipmentInventorySlot slot, int id) {
        Item worn = Equipment.fromSlot(slot);
        return worn != null && worn.getId() == id;
    }
}
