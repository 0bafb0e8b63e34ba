// Stand-in for the game client's API: the event posted when an actor died.
package net.runelite.api.events;

import lombok.Value;
import net.runelite.api.Actor;

@Value
public class ActorDeath {
    Actor actor;
}
