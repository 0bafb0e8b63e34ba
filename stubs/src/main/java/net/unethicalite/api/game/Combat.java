// Stand-in for the game client's scripting layer: combat state of the local player.
package net.unethicalite.api.game;

import net.runelite.api.Client;
import net.runelite.api.Skill;
import net.unethicalite.client.Static;

public class Combat {
    public static int getCurrentHealth() {
        return Static.getClient().getBoostedLevel(Skill.HITPOINTS);
    }

    public static int getMissingHealth() {
        return Math.max(0, Static.getClient().getLevel(Skill.HITPOINTS) - getCurrentHealth());
    }

    public static void toggleSpec() {
        Client client = Static.getClient();
        client.setSpecialAttackActivated(!client.isSpecialAttackActivated());
        client.log("TOGGLE SPEC");
    }
}
