// Stand-in for the game client's overlays: the order of overlays in one place.
package net.runelite.client.ui.overlay;

public enum OverlayPriority {
    LOW
}
