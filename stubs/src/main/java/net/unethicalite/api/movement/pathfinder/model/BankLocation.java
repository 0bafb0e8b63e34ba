// Stand-in for the game client's scripting layer: the banks the plugin walks to.
package net.unethicalite.api.movement.pathfinder.model;

import java.util.Arrays;
import java.util.Comparator;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;

public enum BankLocation {
    VER_SINHAZA_BANK(new WorldArea(3646, 3207, 6, 6, 0)),
    PORT_PHASMATYS(new WorldArea(3686, 3465, 6, 6, 0));

    private final WorldArea area;

    BankLocation(WorldArea area) {
        this.area = area;
    }

    public WorldArea getArea() {
        return area;
    }

    public static BankLocation getNearest() {
        return getNearestFrom(values());
    }

    /** Of the given banks, the one least distant from the local player. */
    public static BankLocation getNearestFrom(BankLocation... banks) {
        WorldPoint me = Players.getLocal().getWorldLocation();
        return Arrays.stream(banks).min(Comparator.comparingInt(bank -> bank.area.distanceTo(me))).orElse(null);
    }
}
