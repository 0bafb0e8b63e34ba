// Stand-in for the game client's scripting layer: casting spells, logged.
package net.unethicalite.api.magic;

import net.unethicalite.client.Static;

public class Magic {
    /**
     * The option and menu action are ignored; only the spell name is logged.
     */
    public static void cast(SpellBook.Necromancy spell, int option, int menuAction) {
        Static.getClient().log("CAST " + spell.name());
    }
}
