// Stand-in for the game client's item manager: injected by the plugin, nothing of it is called.
package net.runelite.client.game;

public class ItemManager {
}
