package gg.normetro.nightmare;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.time.Instant;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.PanelComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;

import org.junit.jupiter.api.Test;

class PluginOverlaysTest extends PluginTestBase {
    static BufferedImage image(int width, int height) {
        return new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    static int[] pixels(BufferedImage image) {
        return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
    }

    @Test
    void infoBoxShowsRunTimeTaskKillsDeathsAndLoot() {
        pass();
        assertNotNull(currentTask());
        plugin.setStarted(Instant.now().minusSeconds(3725));
        plugin.setActionCount(3);
        plugin.setDeathCount(1);
        plugin.setLootCount(1500000);

        BufferedImage drawn = image(300, 200);
        Dimension size = plugin.getInfoBox().render(drawn.createGraphics());

        // The same panel built by hand: the labels are hidden strings (null or ""), so only the values show
        PanelComponent panel = new PanelComponent();
        panel.setBorder(new Rectangle(10, 10, 10, 10));
        panel.setPreferredSize(new Dimension(278, 0));
        panel.getChildren().add(TitleComponent.builder().build());
        for (String value : List.of("01:02:05", "", currentTask(), "3", "1", "1500000")) {
            panel.getChildren().add(LineComponent.builder().right(value).build());
        }
        BufferedImage expected = image(300, 200);
        assertEquals(panel.render(expected.createGraphics()), size);
        assertArrayEquals(pixels(expected), pixels(drawn));
    }

    // The tiles painted on the 800x600 canvas (32 px tiles, the player's tile at its centre)
    Set<WorldPoint> paintedTiles() {
        BufferedImage canvas = image(800, 600);
        plugin.getOverlay().render(canvas.createGraphics());
        WorldPoint me = client.getLocalPlayer().getWorldLocation();
        Set<WorldPoint> tiles = new HashSet<>();
        for (int dx = -12; dx <= 12; dx++) {
            for (int dy = -9; dy <= 9; dy++) {
                if (canvas.getRGB(400 + 32 * dx, 300 - 32 * dy) >>> 24 > 0) {
                    tiles.add(new WorldPoint(me.getX() + dx, me.getY() + dy, me.getPlane()));
                }
            }
        }
        return tiles;
    }

    static Set<WorldPoint> threeByThree(WorldPoint from) {
        Set<WorldPoint> tiles = new HashSet<>();
        for (int dx = 0; dx < 3; dx++) {
            for (int dy = 0; dy < 3; dy++) {
                tiles.add(new WorldPoint(from.getX() + dx, from.getY() + dy, from.getPlane()));
            }
        }
        return tiles;
    }

    @Test
    void sporeOverlayPaintsThreeByThreeTilesPerSporeOnlyInTheFight() {
        enterFight();
        WorldPoint near = new WorldPoint(3810, 9752, 3);
        WorldPoint far = new WorldPoint(3800, 9744, 3);
        client.addTileObject(new TileObject(37739, "Spores", near));
        client.addTileObject(new TileObject(37738, "Spores", far));
        client.addTileObject(new TileObject(37740, "Flower", new WorldPoint(3806, 9756, 3)));

        Set<WorldPoint> expected = threeByThree(near);
        expected.addAll(threeByThree(far));
        assertEquals(expected, paintedTiles());

        client.getLocalPlayer().setWorldLocation(new WorldPoint(3808, 9750, 1));
        assertTrue(paintedTiles().isEmpty());
        enterFight();
        client.setInInstancedRegion(false);
        assertTrue(paintedTiles().isEmpty());
    }
}
