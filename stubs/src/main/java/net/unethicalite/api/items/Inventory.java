// Stand-in for the game client's scripting layer: queries on the inventory of the one world (28 slots).
package net.unethicalite.api.items;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.Item;
import net.unethicalite.client.Static;

public class Inventory {
    private static List<Item> items() {
        return Static.getClient().getInventory();
    }

    public static List<Item> getAll(Predicate<Item> filter) {
        return items().stream().filter(filter).collect(Collectors.toList());
    }

    public static List<Item> getAll(int... ids) {
        return getAll(withId(ids));
    }

    public static Item getFirst(Predicate<Item> filter) {
        return items().stream().filter(filter).findFirst().orElse(null);
    }

    public static Item getFirst(int... ids) {
        return getFirst(withId(ids));
    }

    public static Item getFirst(String... names) {
        return getFirst(item -> Arrays.asList(names).contains(item.getName()));
    }

    /** Matching items; with stacks, the sum of their quantities. */
    public static int getCount(boolean stacks, Predicate<Item> filter) {
        return getAll(filter).stream().mapToInt(item -> stacks ? item.getQuantity() : 1).sum();
    }

    public static int getCount(Predicate<Item> filter) {
        return getCount(false, filter);
    }

    public static int getCount(int... ids) {
        return getCount(false, withId(ids));
    }

    public static boolean contains(Predicate<Item> filter) {
        return getFirst(filter) != null;
    }

    public static boolean contains(int... ids) {
        return getFirst(ids) != null;
    }

    public static boolean isFull() {
        return items().size() >= 28;
    }

    public static boolean isEmpty() {
        return items().isEmpty();
    }

    static Predicate<Item> withId(int... ids) {
        return item -> Arrays.stream(ids).anyMatch(id -> id == item.getId());
    }
}
