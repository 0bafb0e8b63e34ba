// Stand-in for the game client's scripting layer: the local player's prayers.
package net.unethicalite.api.widgets;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import net.unethicalite.client.Static;

public class Prayers {
    public static boolean isEnabled(Prayer prayer) {
        return Static.getClient().getActivePrayers().contains(prayer);
    }

    public static boolean anyActive() {
        return !Static.getClient().getActivePrayers().isEmpty();
    }

    public static int getPoints() {
        return Static.getClient().getBoostedLevel(Skill.PRAYER);
    }

    /** Toggles each active prayer off, one logged line each. */
    public static void disableAll() {
        Client client = Static.getClient();
        for (Prayer prayer : Prayer.values()) {
            if (client.getActivePrayers().remove(prayer)) {
                client.log("PRAYER " + prayer.name());
            }
        }
    }
}
