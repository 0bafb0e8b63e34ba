// Stand-in for the game client's API: a projectile flying at an actor.
package net.runelite.api;

import lombok.Value;

@Value
public class Projectile {
    /**
     * Only the target; RuneLite's has position and timing too.
     */
    Actor interacting;
}
