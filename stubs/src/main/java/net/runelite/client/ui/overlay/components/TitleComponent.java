// Stand-in for the game client's overlay components: a centred title line of a panel.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Objects;
import lombok.Builder;

@Builder
public class TitleComponent implements PanelComponent.Child {
    private final String text;
    @Builder.Default
    private final Color color = Color.WHITE;

    @Override
    public void draw(Graphics2D graphics, int x, int y, int width) {
        String shown = Objects.toString(text, "");
        graphics.setColor(color);
        graphics.drawString(shown, x + (width - graphics.getFontMetrics().stringWidth(shown)) / 2, y);
    }
}
