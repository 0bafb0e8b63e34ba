// Stand-in for the game client's overlays: the overlays to draw, in the order added.
package net.runelite.client.ui.overlay;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;

public class OverlayManager {
    @Getter
    private final List<Overlay> overlays = new ArrayList<>();

    public void add(Overlay overlay) {
        if (!overlays.contains(overlay)) {
            overlays.add(overlay);
        }
    }

    public void remove(Overlay overlay) {
        overlays.remove(overlay);
    }
}
