// Stand-in for the game client's scripting layer: the bank of the one world; its actions are logged.
package net.unethicalite.api.items;

import java.util.function.Predicate;
import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.client.Static;

public class Bank {
    public enum WithdrawMode {
        ITEM
    }

    /** The inventory as seen while the bank is open. */
    public static class Inventory {
        public static Item getFirst(Predicate<Item> filter) {
            return net.unethicalite.api.items.Inventory.getFirst(filter);
        }

        public static int getCount(Predicate<Item> filter) {
            return net.unethicalite.api.items.Inventory.getCount(filter);
        }
    }

    private static Client client() {
        return Static.getClient();
    }

    public static boolean isOpen() {
        return client().isBankOpen();
    }

    public static boolean open() {
        client().setBankOpen(true);
        client().log("BANK OPEN");
        return true;
    }

    public static void close() {
        client().setBankOpen(false);
        client().log("BANK CLOSE");
    }

    public static boolean isMainTabOpen() {
        return client().isBankMainTabOpen();
    }

    public static void openMainTab() {
        client().setBankMainTabOpen(true);
        client().log("BANK MAIN TAB");
    }

    public static boolean isPinWindowOpen() {
        return client().isBankPinWindowOpen();
    }

    /** Types the PIN; the server's answer (the window closing) is the driver's to set. */
    public static boolean enterBankPin() {
        client().log("BANK PIN");
        return true;
    }

    public static boolean contains(Predicate<Item> filter) {
        return getFirst(filter) != null;
    }

    public static Item getFirst(int... ids) {
        return getFirst(net.unethicalite.api.items.Inventory.withId(ids));
    }

    private static Item getFirst(Predicate<Item> filter) {
        return client().getBankItems().stream().filter(filter).findFirst().orElse(null);
    }

    /** One line for each inventory item that matches. */
    public static void depositAll(Predicate<Item> filter) {
        net.unethicalite.api.items.Inventory.getAll(filter).forEach(item -> client().log("DEPOSIT ALL " + item.getName()));
    }

    /**
     * Only logs here, and the inventory the stub client returns keeps its items; in the game the
     * call empties the inventory into the bank.
     */
    public static void depositInventory() {
        client().log("DEPOSIT INVENTORY");
    }

    /** Withdraws the first bank item that matches; none matching, nothing is sent. */
    public static void withdraw(Predicate<Item> filter, int amount, WithdrawMode mode) {
        Item item = getFirst(filter);
        if (item != null) {
            client().log("WITHDRAW " + amount + " " + item.getName());
        }
    }

    public static void withdraw(int id, int amount, WithdrawMode mode) {
        withdraw(net.unethicalite.api.items.Inventory.withId(id), amount, mode);
    }
}
