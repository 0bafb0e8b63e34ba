package nightmare.tasks;

import com.google.inject.Inject;

import gg.normetro.nightmare.SquireNightmarePlugin;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Polygon;

import javax.inject.Singleton;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;
import lombok.extern.slf4j.Slf4j;

import net.runelite.api.Perspective;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.OverlayUtil;
import net.unethicalite.client.Static;

@Slf4j
@Data
@Singleton
public class NightmareOverlay extends Overlay {

    @Getter
    private final AreaManager areaManager;
    private final SquireNightmarePlugin plugin;

    @Getter
    public WorldArea pnmDestination;

    @Getter
    private WorldPoint ne = null;

    @Getter
    @Setter
    private WorldArea storeCharge;

    @Getter
    @Setter
    private WorldPoint sw;

    @Inject
    private NightmareOverlay(AreaManager areaManager, SquireNightmarePlugin plugin) {
        this.plugin = plugin;
        this.areaManager = areaManager;
        setPosition(OverlayPosition.DYNAMIC);
        setLayer(OverlayLayer.ABOVE_SCENE);
        setPriority(OverlayPriority.LOW);
        storeCharge = null;
        pnmDestination = null;
    }

    @Override
    public Dimension render(Graphics2D g) {
        // Only draws on plane 3 inside the instance
        if (!(Static.getClient().getPlane() == 3 && Static.getClient().isInInstancedRegion()))
            return null;

        for (WorldArea area : AreaManager.getObjectAreas()) {
            for (WorldPoint point : area.toWorldPointList()) {
                LocalPoint localPoint = LocalPoint.fromWorld(Static.getClient(), point);
                if (localPoint == null)
                    continue;
                Polygon polygon = Perspective.getCanvasTilePoly(Static.getClient(), localPoint);
                if (polygon != null)
                    OverlayUtil.renderPolygon(g, polygon, new Color(255, 0, 0, 75));
            }
        }

        return null;
    }

    public void setPnmDestination(WorldArea area) {
        pnmDestination = area;
    }

    public void setNe(WorldPoint tile) {
        ne = tile;
    }

}
