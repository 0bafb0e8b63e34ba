// Stand-in for the game client's overlay components: a box of lines laid out top to bottom.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

public class PanelComponent {
    private static final Color BACKGROUND = new Color(40, 40, 40, 200);

    /** One line of the panel, drawn from x over width with its text baseline at y. */
    public interface Child {
        void draw(Graphics2D graphics, int x, int y, int width);
    }

    @Getter
    private final List<Child> children = new ArrayList<>();
    /** Insets: x left, y top, width right, height bottom. */
    @Setter
    private Rectangle border = new Rectangle(4, 4, 4, 4);
    /** Only the width is used: the height follows from the lines. */
    @Setter
    private Dimension preferredSize = new Dimension(150, 0);

    public Dimension render(Graphics2D graphics) {
        FontMetrics metrics = graphics.getFontMetrics();
        int width = preferredSize.width;
        int height = border.y + children.size() * metrics.getHeight() + border.height;
        graphics.setColor(BACKGROUND);
        graphics.fillRect(0, 0, width, height);
        int y = border.y;
        for (Child child : children) {
            y += metrics.getHeight();
            child.draw(graphics, border.x, y - metrics.getDescent(), width - border.x - border.width);
        }
        return new Dimension(width, height);
    }
}
