// Stand-in for the game client's bank loadouts: the gear and inventory to take from the bank.
package net.runelite.client.plugins.squire.bankloadouts;

import lombok.Value;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.runelite.client.plugins.squire.inventory.InventorySetup;

@Value
public class BankLoadout {
    EquipmentSetup equipmentSetup;
    InventorySetup inventorySetup;
}
