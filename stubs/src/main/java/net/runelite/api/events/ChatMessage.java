// Stand-in for the game client's API: the event posted when a chat message arrived.
package net.runelite.api.events;

import lombok.Value;
import net.runelite.api.ChatMessageType;

@Value
public class ChatMessage {
    /**
     * Only the type and text are kept; RuneLite's event also carries the name, sender and
     * timestamp.
     */
    ChatMessageType type;
    String message;
}
