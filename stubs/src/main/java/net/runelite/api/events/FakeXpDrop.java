// Stand-in for the game client's API: the event posted when experience shown for a skill at its cap.
package net.runelite.api.events;

import lombok.Value;
import net.runelite.api.Skill;

@Value
public class FakeXpDrop {
    Skill skill;
    int xp;
}
