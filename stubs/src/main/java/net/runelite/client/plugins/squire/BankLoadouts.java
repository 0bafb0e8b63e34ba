// Stand-in for the game client's bank loadouts: withdrawing a loadout, recorded in the action log.
package net.runelite.client.plugins.squire;

import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;
import net.runelite.api.Client;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.client.Static;

public final class BankLoadouts {
    private BankLoadouts() {
    }

    /**
     * Records the withdrawal; it succeeds when the bank or the inventory holds every item of the loadout's
     * inventory. The plugin passes true for the flag, whose meaning is not known here.
     */
    public static CompletableFuture<Boolean> withdraw(BankLoadout loadout, boolean flag) {
        Client client = Static.getClient();
        client.log("WITHDRAW " + loadout + " " + flag);
        boolean held = Arrays.stream(loadout.getInventorySetup().getIds()).allMatch(id ->
                Stream.concat(client.getBankItems().stream(), client.getInventory().stream())
                        .anyMatch(item -> item.getId() == id));
        return CompletableFuture.completedFuture(held);
    }
}
