// Stand-in for the game client's overlays: something drawn over the game each frame.
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;
import lombok.Getter;
import lombok.Setter;

@Setter
public abstract class Overlay {
    /**
     * This defaults to DYNAMIC; RuneLite's Overlay starts at TOP_LEFT.
     */
    @Getter
    private OverlayPosition position = OverlayPosition.DYNAMIC;
    private OverlayLayer layer;
    private OverlayPriority priority;

    /** Draws the overlay; returns its size, or null. */
    public abstract Dimension render(Graphics2D graphics);
}
