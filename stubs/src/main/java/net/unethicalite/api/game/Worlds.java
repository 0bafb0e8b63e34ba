// Stand-in for the game client's scripting layer: the world list and hopping.
package net.unethicalite.api.game;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.World;
import net.unethicalite.client.Static;

public class Worlds {
    public static World getCurrentWorld() {
        return Static.getClient().getCurrentWorld();
    }

    public static boolean isHopperOpen() {
        return Static.getClient().isWorldHopperOpen();
    }

    public static void openHopper() {
        Static.getClient().setWorldHopperOpen(true);
        Static.getClient().log("HOPPER OPEN");
    }

    /** A random world of the list that matches, null when none does. */
    public static World getRandom(Predicate<World> filter) {
        List<World> found = Static.getClient().getWorlds().stream().filter(filter).collect(Collectors.toList());
        return found.isEmpty() ? null : found.get(ThreadLocalRandom.current().nextInt(found.size()));
    }

    /** Sends the hop; arriving on the world is the driver's to set. */
    public static void hopTo(World world) {
        Static.getClient().log("HOP " + world.getId());
    }
}
