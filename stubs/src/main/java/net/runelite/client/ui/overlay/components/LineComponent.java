// Stand-in for the game client's overlay components: a panel line with a left and a right column.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Objects;
import lombok.Builder;

@Builder
public class LineComponent implements PanelComponent.Child {
    private final String left;
    private final String right;

    @Override
    public void draw(Graphics2D graphics, int x, int y, int width) {
        String shownRight = Objects.toString(right, "");
        graphics.setColor(Color.WHITE);
        graphics.drawString(Objects.toString(left, ""), x, y);
        graphics.drawString(shownRight, x + width - graphics.getFontMetrics().stringWidth(shownRight), y);
    }
}
