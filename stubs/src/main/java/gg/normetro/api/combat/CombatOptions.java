// Stand-in for the game client's combat API: the special attack state of the one world.
package gg.normetro.api.combat;

import net.unethicalite.client.Static;

public final class CombatOptions {
    private CombatOptions() {
    }

    public static int getSpecialAttackEnergy() {
        return Static.getClient().getSpecialAttackEnergy();
    }

    public static boolean isSpecialAttackActivated() {
        return Static.getClient().isSpecialAttackActivated();
    }
}
