// Stand-in for the game client's overlays: the layer an overlay is drawn on.
package net.runelite.client.ui.overlay;

public enum OverlayLayer {
    ABOVE_SCENE
}
