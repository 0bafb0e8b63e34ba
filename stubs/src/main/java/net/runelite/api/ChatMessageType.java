// Stand-in for the game client's API: the kinds of chat message.
package net.runelite.api;

public enum ChatMessageType {
    /**
     * Only GAMEMESSAGE here; RuneLite's enum has many types.
     */
    GAMEMESSAGE
}
