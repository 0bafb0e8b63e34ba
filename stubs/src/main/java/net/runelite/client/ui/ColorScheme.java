// Stand-in for the game client's UI colours.
package net.runelite.client.ui;

import java.awt.Color;

public final class ColorScheme {
    /**
     * RuneLite's brand orange is (220, 138, 0); this value differs.
     */
    public static final Color BRAND_ORANGE = new Color(255, 140, 0);

    private ColorScheme() {
    }
}
