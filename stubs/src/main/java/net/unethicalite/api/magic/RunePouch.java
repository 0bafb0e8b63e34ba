// Stand-in for the game client's scripting layer: the rune pouch slots of the one world.
package net.unethicalite.api.magic;

import net.unethicalite.client.Static;

public class RunePouch {
    public enum RuneSlot {
        FIRST, SECOND, THIRD, FOURTH;

        /** The rune's name in this slot, null when it is empty. */
        public String getRuneName() {
            return Static.getClient().getRunePouch()[ordinal()];
        }
    }
}
