// Stand-in for the game client's API: a hitsplat shown on an actor.
package net.runelite.api;

import lombok.Value;

@Value
public class Hitsplat {
    int hitsplatType;
    int amount;
    /**
     * Set freely here; RuneLite derives isMine() from the type.
     */
    boolean mine;
}
