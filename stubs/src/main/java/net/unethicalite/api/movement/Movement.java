// Stand-in for the game client's scripting layer: walking and running; actions are logged.
package net.unethicalite.api.movement;

import java.util.ArrayList;
import java.util.List;
import net.runelite.api.Client;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.client.Static;

public class Movement {
    public static WorldPoint getDestination() {
        return Static.getClient().getDestination();
    }

    /** Clicks the tile: it becomes the destination; arriving is the driver's to set. */
    public static void setDestination(WorldPoint point) {
        Static.getClient().setDestination(point);
        Static.getClient().log("WALK " + point.getX() + " " + point.getY() + " " + point.getPlane());
    }

    /** Walks by the path finder; the destination is set to the target itself. */
    public static void walkTo(WorldPoint point) {
        Static.getClient().setDestination(point);
        Static.getClient().log("WALKTO " + point.getX() + " " + point.getY() + " " + point.getPlane());
    }

    public static void walkTo(WorldArea area) {
        walkTo(area.getCenter());
    }

    /** Tiles from the local player to the target, a straight line; collisions are not modelled. */
    public static List<WorldPoint> getPath(WorldPoint target) {
        List<WorldPoint> path = new ArrayList<>();
        WorldPoint start = Players.getLocal().getWorldLocation();
        int x = start.getX();
        int y = start.getY();
        while (x != target.getX() || y != target.getY()) {
            x += Integer.signum(target.getX() - x);
            y += Integer.signum(target.getY() - y);
            path.add(new WorldPoint(x, y, target.getPlane()));
        }
        return path;
    }

    public static boolean isRunEnabled() {
        return Static.getClient().isRunEnabled();
    }

    public static void toggleRun() {
        Client client = Static.getClient();
        client.setRunEnabled(!client.isRunEnabled());
        client.log("TOGGLE RUN");
    }

    public static boolean isStaminaBoosted() {
        return Static.getClient().isStaminaBoosted();
    }
}
