package nightmare.tasks;

import gg.normetro.nightmare.SquireNightmarePlugin;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.api.TileItem;
import net.unethicalite.api.entities.TileItems;

// Loot and supply state shared by the tasks: the loot table and leaving to restock
@Singleton
public class TaskState {
    private final SquireNightmarePlugin plugin;
    private final ItemValueMap lootTable = new ItemValueMap();

    @Inject
    public TaskState(SquireNightmarePlugin plugin) {
        this.plugin = plugin;
    }

    // The nearest ground item whose name is in the loot table, or null
    public TileItem getGroundItem() {
        return TileItems.getNearest(item -> lootTable.containsKey(item.getName()));
    }

    // Picks up the nearest wanted ground item and adds its value to the loot count
    public boolean loot() {
        TileItem item = getGroundItem();
        if (item == null) {
            return false;
        }
        item.interact("Take");
        plugin.setLootCount(plugin.getLootCount() + lootTable.get(item.getName()));
        return true;
    }

    // Leaves to restock: teleport out, then mark banking as required (the teleport's reset clears the mark)
    public boolean handleLowSupplies() {
        boolean teleported = plugin.useFirstItem();
        plugin.setAtBank(true);
        return teleported;
    }
}
