/*
 * Runs as a blocking, top-priority task that, once the plugin flags the player as at a bank, tops
 * up health, prayer and stamina from the bank and then withdraws the configured bank loadout. Each
 * doTask call performs at most one step and returns true to keep control or false to let other
 * tasks run, so progress depends on repeated calls. Between calls it keeps a pending loadout
 * withdrawal future, the tick that withdrawal started and a count of failed withdrawals. Booleans
 * are turned into ints from table i (true gives i[1], false gives i[0]) and tested with small
 * compare helpers against i[0].
 */
package nightmare.tasks;

import com.google.inject.Inject;

import gg.normetro.client.Squire;
import gg.normetro.client.plugins.fw.TaskDescriptor;
import gg.normetro.client.util.Log;
import gg.normetro.nightmare.SquireNightmareConfig;
import gg.normetro.nightmare.SquireNightmarePlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.runelite.client.plugins.squire.BankLoadouts;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.runelite.client.plugins.squire.inventory.InventorySetup;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.pathfinder.model.BankLocation;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@TaskDescriptor(
        name = "Banking",
        priority = Integer.MAX_VALUE,
        blocking = true
)
public class BankingTask extends OutsideTask {
    /**
     * Client tick at which the current loadout withdrawal started; it is compared against i[6]
     * (60) ticks to drop a stalled future.
     */
    private int lastActionTick;
    private static String[] strings;
    /**
     * Failed loadout withdrawals in a row; reset to i[0] on success, or once it exceeds i[1] (2)
     * and the client is stopped.
     */
    private int failCount;
    private static final long timeoutMillis = 40000L;
    /**
     * Pending loadout withdrawal; null means none is in flight, and the restock steps only run
     * while it is null.
     */
    private CompletableFuture<Boolean> withdrawFuture = null;

    private static final Logger log;
    // lookup table of small int constants
    private static int[] i;

    @Inject
    public BankingTask(SquireNightmareConfig config, SquireNightmarePlugin plugin, TotemGearChecker totemGearChecker, TaskState taskState) {
        super(config, plugin, totemGearChecker, taskState);
        this.failCount = 0;
    }

    @Override
    public boolean doTask() {
        BankLocation nearestBankLocation = BankLocation.getNearestFrom(BankLocation.VER_SINHAZA_BANK, BankLocation.PORT_PHASMATYS);

        // isZero(x ? i[1] : i[0]) reads as !x, because i[1] is 2 and i[0] is 0.
        if (isZero(config.enableBanking() ? i[1] : i[0])) return false;
        // Leaving the bank clears any pending withdrawal so that a stale future is not joined on
        // the next visit.
        if (isZero(plugin.isAtBank() ? i[1] : i[0])) {
            withdrawFuture = null;
            return false;
        }
        if (isNonZero(plugin.isPaused() ? i[1] : i[0])) return false;
        if (isNonZero(Dialog.isOpen() ? i[1] : i[0]) && isNonZero(Dialog.canContinue() ? i[1] : i[0])) {
            log.debug(strings[i[0]]);
            Dialog.continueSpace();
            return true;
        }
        if (isGreater(nearestBankLocation.getArea().distanceTo(Players.getLocal().getWorldLocation()), i[3])) {
            Movement.walkTo(nearestBankLocation.getArea());
            return true;
        }
        // Health, prayer and stamina restocks only run when no loadout withdrawal is pending, so
        // they never interleave with an in-flight withdraw.
        if (isNull(withdrawFuture)) {
            // Opening the bank uses up this call, and its result is returned directly.
            if (isZero(Bank.isOpen() ? i[1] : i[0])) return Bank.open();

            Predicate<Item> staminaPotionFilter = item -> isNonZero(item.getName().toLowerCase().contains(strings[i[13]]) ? i[1] : i[0])
                    && isZero(item.isPlaceholder() ? i[1] : i[0]);

            // Unlike the other filters this one null-checks the name; it matches by
            // case-insensitive prefix of the configured food name.
            Predicate<Item> foodFilter = item -> isNotNull(item.getName())
                    && isNonZero(item.getName().toLowerCase().startsWith(config.bankFood().toLowerCase()) ? i[1] : i[0]);

            // Food is handled only when a food name is configured and health is missing. If none
            // is carried but the bank has some, a non-empty inventory is deposited first and i[4]
            // (20) are withdrawn on a later call; if some is carried, the first one is used with
            // action strings[i[2]].
            if (isZero(config.bankFood().isEmpty() ? i[1] : i[0]) && isPositive(Combat.getMissingHealth())) {
                if (isZero(Bank.Inventory.getCount(foodFilter))) {
                    if (isNonZero(Bank.contains(foodFilter) ? i[1] : i[0])) {
                        if (isZero(Inventory.isEmpty() ? i[1] : i[0])) {
                            Bank.depositInventory();
                        } else {
                            Bank.withdraw(foodFilter, i[4], Bank.WithdrawMode.ITEM);
                        }
                        sleep(i[1]);
                        return true;
                    }
                } else {
                    if (isPositive(Bank.Inventory.getCount(foodFilter))) {
                        Bank.Inventory.getFirst(foodFilter).interact(strings[i[2]]);
                        sleep(i[5]);
                        return true;
                    }
                }
            }

            // Excludes placeholders and matches the lowercased name against two prefixes,
            // strings[i[11]] and strings[i[12]].
            Predicate<Item> prayerRestoreFilter = item -> {
                String name = item.getName().toLowerCase();
                return isZero(item.isPlaceholder() ? i[1] : i[0])
                        && (isNonZero(name.startsWith(strings[i[11]]) ? i[1] : i[0])
                        || isNonZero(name.startsWith(strings[i[12]]) ? i[1] : i[0]));
            };

            // Same deposit-then-withdraw pattern as food, triggered when prayer points are below
            // the prayer level; it withdraws i[5] (3) and uses them with action strings[i[1]].
            if (isLess(Prayers.getPoints(), Skills.getLevel(Skill.PRAYER))) {
                if (isZero(Bank.Inventory.getCount(prayerRestoreFilter))) {
                    if (isNonZero(Bank.contains(prayerRestoreFilter) ? i[1] : i[0])) {
                        if (isZero(Inventory.isEmpty() ? i[1] : i[0])) {
                            Bank.depositInventory();
                        } else {
                            Bank.withdraw(prayerRestoreFilter, i[5], Bank.WithdrawMode.ITEM);
                        }
                        sleep(i[1]);
                        return true;
                    }
                } else {
                    if (isPositive(Bank.Inventory.getCount(prayerRestoreFilter))) {
                        Bank.Inventory.getFirst(prayerRestoreFilter).interact(strings[i[1]]);
                        sleep(i[5]);
                        return true;
                    }
                }
            }

            // With a stamina boost already active, any stamina potion still carried is cleared by
            // depositing the whole inventory.
            if (isNonZero(Movement.isStaminaBoosted() ? i[1] : i[0]) && isNonZero(Inventory.contains(staminaPotionFilter) ? i[1] : i[0])) {
                Bank.depositInventory();
                sleep(i[1]);
                return true;
            }

            // Stamina is restocked only with no boost active, NightmareManager.isVarbitEnabled()
            // false and a potion in the bank. One is drunk if carried; otherwise, when none is in
            // the bank inventory, the inventory is emptied first and i[2] (1) is withdrawn.
            if (isZero(Movement.isStaminaBoosted() ? i[1] : i[0]) && isZero(NightmareManager.isVarbitEnabled() ? i[1] : i[0])) {
                if (isNonZero(Bank.contains(staminaPotionFilter) ? i[1] : i[0])) {
                    if (isZero(Movement.isStaminaBoosted() ? i[1] : i[0]) && isPositive(Inventory.getCount(staminaPotionFilter))) {
                        Bank.Inventory.getFirst(staminaPotionFilter).interact(strings[i[5]]);
                        sleep(i[5]);
                        return true;
                    } else {
                        if (isZero(Bank.Inventory.getCount(staminaPotionFilter))) {
                            if (isZero(Inventory.isEmpty() ? i[1] : i[0])) {
                                Bank.depositInventory();
                            } else {
                                Bank.withdraw(staminaPotionFilter, i[2], Bank.WithdrawMode.ITEM);
                            }
                            sleep(i[1]);
                            return true;
                        }
                    }
                }
            }
        }

        // From here on the loadout is checked on every call, even while a withdrawal is pending.
        BankLoadout selectedLoadout = config.bankLoadout().selected(BankLoadout.class);

        // When nothing is missing the bank visit is over: the at-bank flag and the future are
        // cleared and control is released.
        if (isZero(isMissingLoadoutItems(selectedLoadout) ? i[1] : i[0])) {
            plugin.setAtBank(false);
            withdrawFuture = null;
            return false;
        }

        if (isZero(Bank.isOpen() ? i[1] : i[0])) return Bank.open();

        // A future older than i[6] (60) ticks is treated as stalled and dropped, and the tick is
        // reset. Example: started at tick 1000, at tick 1061 the difference of 61 exceeds 60.
        if (isGreater(Static.getClient().getTickCount() - lastActionTick, i[6]) && isNotNull(withdrawFuture)) {
            log.info(strings[i[3]]);
            withdrawFuture = null;
            lastActionTick = Static.getClient().getTickCount();
        }

        if (isNull(withdrawFuture)) {
            withdrawFuture = BankLoadouts.withdraw(selectedLoadout, true);
            lastActionTick = Static.getClient().getTickCount();
        }

        // join is only reached once isDone is true, so it returns without waiting.
        if (isNonZero(withdrawFuture.isDone() ? i[1] : i[0])) {
            boolean result = withdrawFuture.join();
            log.info("" + result);
            withdrawFuture = null;
            // Success sleeps i[7] (5) and resets failCount. Failure increments it, and the third
            // failure in a row (3 > 2) logs an error, resets the count and stops Squire.
            if (isNonZero(result ? i[1] : i[0])) {
                Log.info(strings[i[7]]);
                sleep(i[7]);
                failCount = i[0];
                return true;
            } else {
                Log.info(strings[i[8]]);
                failCount++;
                if (isGreater(failCount, i[1])) {
                    Log.error(strings[i[9]]);
                    failCount = i[0];
                    Squire.stop();
                    return false;
                }
            }
        }

        // Returning true while the future is still running keeps control here so the next call can
        // poll it.
        return true;
    }

    /**
     * Counts each id in the inventory setup once per occurrence (adding i[2], which is 1), skips
     * id i[10] (-1), and returns true at the first id carried in smaller numbers than required.
     */
    private boolean isMissingLoadoutItems(BankLoadout selectedLoadout) {
        InventorySetup inventorySetup = selectedLoadout.getInventorySetup();

        // Collect required items and quantities from the inventory setup
        Map<Integer, Integer> requiredItems = new HashMap<>();
        for (int itemId : inventorySetup.getIds()) {
            int count = requiredItems.getOrDefault(itemId, i[0]);
            requiredItems.put(itemId, count + i[2]);
        }

        // Check inventory counts against required items
        for (int itemId : requiredItems.keySet()) {
            if (isEqual(itemId, i[10])) {
                continue;
            }

            int requiredQuantity = requiredItems.get(itemId);
            // Example: setup ids [995, 995, -1] give {995: 2, -1: 1}; with one 995 carried, 1 < 2
            // returns true.
            if (isLess(Inventory.getCount(itemId), requiredQuantity)) {
                return true;
            }
        }

        return false;
    }

    static {
        // initC must run before init because init indexes strings through i; log is assigned last.
        initC();
        init();
        log = LoggerFactory.getLogger(BankingTask.class);
    }

    private static void initC() {
        // Values are not in index order (i[1] is 2, i[2] is 1), so each lookup must go through the
        // table rather than reading the index as the value.
        i = new int[15];
        i[0] = 0;
        i[1] = 2;
        i[2] = 1;
        i[3] = 4;
        i[4] = 20;
        i[5] = 3;
        i[6] = 60;
        i[7] = 5;
        i[8] = 6;
        i[9] = 7;
        i[10] = -1;
        i[11] = 8;
        i[12] = 9;
        i[13] = 10;
        i[14] = 11;
    }

    /**
     * Hashes the key, keeps the first i[11] (8) bytes as a DES key, Base64-decodes the input and
     * runs the cipher in mode i[1] (2, Cipher.DECRYPT_MODE); any exception is printed and null is
     * returned.
     */
    private static String desDecrypt(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), i[11]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(i[1], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same steps as desDecrypt, except that the full digest is used as the key; null is returned
     * on any exception.
     */
    private static String decrypt(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(i[1], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Base64-decodes the input to UTF-8 text, then XORs each char with a key char, cycling through
     * the key by index modulo its length.
     */
    private static String xor(String encoded, String key) {
        encoded = new String(Base64.getDecoder()
                .decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = i[0];
        for (char ch : encoded.toCharArray()) {
            builder.append((char) (ch ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    /**
     * Each zero test compares against i[0], which initC sets to 0.
     */
    private static boolean isNonZero(int value) {
        return value != i[0];
    }

    private static boolean isZero(int value) {
        return value == i[0];
    }

    private static boolean isPositive(int value) {
        return value > i[0];
    }

    private static boolean isLess(int a, int b) {
        return a < b;
    }

    private static boolean isEqual(int a, int b) {
        return a == b;
    }

    private static boolean isGreater(int a, int b) {
        return a > b;
    }


    private static void init() {
        // Sized i[14] (11) for indices 0 to 10, each filled once below through table i; a failed
        // decode leaves null in its slot.
        strings = new String[i[14]];
        strings[i[0]] = desDecrypt("", "");
        strings[i[2]] = desDecrypt("", "");
        strings[i[1]] = xor("", "");
        strings[i[5]] = decrypt("", "");
        strings[i[3]] = decrypt("", "");
        strings[i[7]] = decrypt("", "");
        strings[i[8]] = desDecrypt("", "");
        strings[i[9]] = desDecrypt("", "");
        strings[i[11]] = desDecrypt("", "");
        strings[i[12]] = xor("", "");
        strings[i[13]] = desDecrypt("", "");
    }
}
