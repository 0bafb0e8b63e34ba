// Stand-in for the game client's API: the event posted when a varbit changed.
package net.runelite.api.events;

import lombok.Value;

@Value
public class VarbitChanged {
    /**
     * There is no varp id here; RuneLite's event also reports varp changes, with a varbitId of -1
     * for them.
     */
    int varbitId;
    int value;
}
