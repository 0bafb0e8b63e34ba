// Stand-in for the game client's API: a game enum, int keys to int values.
package net.runelite.api;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Filled by setValue; RuneLite's loads from the cache.
 */
public class EnumComposition {
    private final Map<Integer, Integer> values = new LinkedHashMap<>();

    public void setValue(int key, int value) {
        values.put(key, value);
    }

    public int getIntValue(int key) {
        return values.getOrDefault(key, -1);
    }

    public int[] getKeys() {
        return values.keySet().stream().mapToInt(Integer::intValue).toArray();
    }
}
