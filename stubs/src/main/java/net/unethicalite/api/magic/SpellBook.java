// Stand-in for the game client's scripting layer: the spells the plugin casts.
package net.unethicalite.api.magic;

import net.unethicalite.client.Static;

public class SpellBook {
    public enum Necromancy {
        DEATH_CHARGE,
        RESURRECT_GREATER_GHOST;

        /** Whether the driver listed this spell in the client's castable spells. */
        public boolean canCast() {
            return Static.getClient().getCastableSpells().contains(name());
        }
    }
}
