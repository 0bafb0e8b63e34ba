// Stand-in for the game client's scripting layer: skill levels of the local player.
package net.unethicalite.api.game;

import net.runelite.api.Skill;
import net.unethicalite.client.Static;

public class Skills {
    public static int getLevel(Skill skill) {
        return Static.getClient().getLevel(skill);
    }

    public static int getBoostedLevel(Skill skill) {
        return Static.getClient().getBoostedLevel(skill);
    }
}
