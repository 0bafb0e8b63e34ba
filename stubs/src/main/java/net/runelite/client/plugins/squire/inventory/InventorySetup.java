// Stand-in for the game client's gear setups: the item ids of an inventory, one per item.
package net.runelite.client.plugins.squire.inventory;

import lombok.Value;

@Value
public class InventorySetup {
    int[] ids;

    public InventorySetup(int... ids) {
        this.ids = ids;
    }
}
