// Stand-in for the game client's scripting layer: reachability, without walls in this stand-in.
package net.unethicalite.api.movement;

import net.runelite.api.NPC;
import net.unethicalite.api.entities.Players;

public class Reachable {
    /** True when the NPC is on the local player's plane. */
    public static boolean isInteractable(NPC npc) {
        return npc.getWorldLocation().getPlane() == Players.getLocal().getWorldLocation().getPlane();
    }
}
