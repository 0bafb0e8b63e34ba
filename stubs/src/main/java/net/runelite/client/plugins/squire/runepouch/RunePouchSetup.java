// Stand-in for the game client's gear setups: a rune pouch setup (the plugin only holds one).
package net.runelite.client.plugins.squire.runepouch;

public class RunePouchSetup {
}
