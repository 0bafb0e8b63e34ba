// Stand-in for the game client's config: an item whose value is an object chosen in the client.
package net.runelite.client.config;

public class ConfigStorageBox<T> {
    private final T selected;

    /** Nothing chosen: selected() answers null. */
    public ConfigStorageBox() {
        this(null);
    }

    public ConfigStorageBox(T selected) {
        this.selected = selected;
    }

    public T selected(Class<T> type) {
        return type.cast(selected);
    }
}
