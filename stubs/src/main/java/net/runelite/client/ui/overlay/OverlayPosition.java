// Stand-in for the game client's overlays: where an overlay is drawn (DYNAMIC draws in canvas coordinates).
package net.runelite.client.ui.overlay;

public enum OverlayPosition {
    DYNAMIC, BOTTOM_LEFT
}
