package gg.normetro.nightmare;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.client.Squire;

import nightmare.tasks.NightmareOverlay;
import gg.normetro.nightmare.overlay.NightmareInfoBox;

import org.junit.jupiter.api.Test;

class PluginLifecycleTest extends PluginTestBase {
    @Test
    void startBuildsTasksAndAddsOverlaysAndStopRemovesThem() {
        assertEquals(plugin.tasks().length, squire.getTaskManager().getTasks().size());
        assertTrue(squire.getOverlayManager().getOverlays().stream().anyMatch(o -> o instanceof NightmareInfoBox));
        assertTrue(squire.getOverlayManager().getOverlays().stream().anyMatch(o -> o instanceof NightmareOverlay));
        assertEquals(1, plugin.getPhase());

        Squire.stop();

        assertTrue(squire.getOverlayManager().getOverlays().isEmpty());
        assertEquals(0, plugin.getLootCount());
    }
}
