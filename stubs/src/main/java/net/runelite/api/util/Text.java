// Stand-in for the game client's API: text helpers.
package net.runelite.api.util;

public class Text {
    /** Line breaks become spaces, tags go, runs of spaces become one. */
    public static String sanitizeMultilineText(String text) {
        return text.replace("<br>", " ").replaceAll("<[^>]*>", "").replace('\u00A0', ' ')
                .replaceAll(" +", " ").trim();
    }
}
