// Stand-in for the game client's bank loadouts: withdrawing a loadout, recorded in the action log.
package net.runelite.client.plugins.squire;

import java.util.concurrent.CompletableFuture;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.client.Static;

public final class BankLoadouts {
    private BankLoadouts() {
    }

    /** Records the withdrawal and answers it done. The plugin passes true for the flag, whose meaning is not known here. */
    public static CompletableFuture<Boolean> withdraw(BankLoadout loadout, boolean flag) {
        Static.getClient().log("WITHDRAW " + loadout + " " + flag);
        return CompletableFuture.completedFuture(true);
    }
}
