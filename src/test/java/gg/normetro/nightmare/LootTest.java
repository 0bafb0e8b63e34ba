package gg.normetro.nightmare;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.runelite.api.TileItem;
import net.runelite.api.coords.WorldPoint;

import nightmare.tasks.TaskState;

import org.junit.jupiter.api.Test;

// The loot table (ItemValueMap) behind TaskState. Its names are hidden: at run time every key is "" or null,
// each worth 4000, so a ground item named "" is wanted and any real name is not.
class LootTest extends PluginTestBase {
    @Test
    void lootTakesTheNearestWantedItemAndAddsItsValue() {
        TileItem far = new TileItem(4151, "", 1, new WorldPoint(3812, 9750, 1), "Take");
        TileItem near = new TileItem(4151, "", 1, new WorldPoint(3809, 9750, 1), "Take");
        client.addTileItem(far);
        client.addTileItem(new TileItem(526, "Bones", 1, new WorldPoint(3808, 9750, 1), "Take"));
        client.addTileItem(near);
        TaskState state = plugin.getTaskState();
        assertSame(near, state.getGroundItem());

        plugin.setLootCount(1000);
        assertTrue(state.loot());
        assertEquals(List.of("GROUNDITEM : Take"), client.getActionLog());
        assertEquals(5000, plugin.getLootCount());
    }

    @Test
    void unwantedItemsAreLeft() {
        client.addTileItem(new TileItem(526, "Bones", 1, new WorldPoint(3808, 9750, 1), "Take"));
        TaskState state = plugin.getTaskState();
        assertNull(state.getGroundItem());
        assertFalse(state.loot());
        assertEquals(List.of(), client.getActionLog());
        assertEquals(0, plugin.getLootCount());
    }
}
