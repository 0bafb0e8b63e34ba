// Stand-in for the game client's overlays: drawing helpers.
package net.runelite.client.ui.overlay;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;

public final class OverlayUtil {
    private OverlayUtil() {
    }

    /** Outlines the polygon in the colour and fills it lighter; does nothing for null (a tile off screen). */
    public static void renderPolygon(Graphics2D graphics, Shape polygon, Color color) {
        if (polygon == null) {
            return;
        }
        graphics.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha() / 3));
        graphics.fill(polygon);
        graphics.setColor(color);
        graphics.setStroke(new BasicStroke(2));
        graphics.draw(polygon);
    }
}
