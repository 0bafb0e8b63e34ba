/*
 * Decides whether to attack an NPC and, when a gear setup is given, swaps into it first. Each call
 * to tryInteract checks that the target is alive, optionally matches its name in assistant mode,
 * and swaps gear. While swapping, prepareInventory may drop or use an item. It then refuses if the
 * local player stands in any area listed by AreaManager or is already interacting with the target,
 * and otherwise clicks the NPC. Every string the logic uses comes from a static table filled at
 * class load from the int table, so the two static initializers must run in that order.
 */
package nightmare.tasks;

import gg.normetro.client.util.Log;
import gg.normetro.nightmare.SquireNightmareConfig;
import gg.normetro.nightmare.SquireNightmarePlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.game.ItemManager;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class NightmareAssistant {
    /**
     * Class logger, used only by prepareInventory; the other messages go through the client's Log
     * helper.
     */
    private static final Logger log = LoggerFactory.getLogger(NightmareAssistant.class);

    static {
        // Must run first: the string table's indices and decoders read intConstants through
        // getIntConstant, which would throw on a null array.
        initIntConstants();
        initStringConstants();
    }

    private final TotemGearChecker        gearSet;
    private final SquireNightmareConfig   config;
    private final SquireNightmarePlugin   plugin;
    private final AreaManager             safeAreas;
    private final ItemManager             itemManager;
    /**
     * Always 0, read from slot 0 of the int table; it takes part in equals and hashCode like any
     * other field.
     */
    private final int                     zero = getIntConstant(0);
    /**
     * Starts false because slot 0 holds 0; only setActive changes it afterwards.
     */
    public        boolean                 active = isTrueCondition(getIntConstant(0));

    private static boolean isSame(Object a, Object b) {
        return a == b;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
    /**
     * Hashes the passphrase and uses the digest bytes as the key, Base64-decodes the ciphertext,
     * decrypts it in mode 2 (Cipher.DECRYPT_MODE) and reads the result as UTF-8. On any exception
     * it prints the stack trace and returns null, so the table slot it fills stays null.
     */
    private static String decryptAes(String ciphertext, String passphrase) {
        try {
            MessageDigest salt = MessageDigest.getInstance("");
            byte[] passphraseBytes = passphrase.getBytes(StandardCharsets.UTF_8);
            byte[] digest = salt.digest(passphraseBytes);
            SecretKeySpec keySpec = new SecretKeySpec(digest, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(getIntConstant(2), keySpec);

            byte[] decodedBytes = Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(decodedBytes);

            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Declared without initializers, so the values set by the static block above are not reset.
     */
    private static String[] stringConstants;
    private static int[] intConstants;

    /**
     * Same as tryInteract with no gear setup, so no equipment swap is attempted.
     */
    public boolean canAssist(NPC attacker) {
        return tryInteract(attacker, null);
    }

    /**
     * Lets equals reject subclasses that override this, keeping equality symmetric.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof NightmareAssistant;
    }

    public String toString() {
        return "" +
                this.getGearSet() + "" +
                this.getConfig() + "" +
                this.getPlugin() + "" +
                this.getSafeAreas() + "" +
                this.getZero() + "" +
                this.getItemManager() + "" +
                this.isActive() + "";
    }

    /**
     * Maps the int-table 0/1 values back to booleans; any nonzero value counts as true.
     */
    private static boolean isTrueCondition(int condition) {
        return condition != 0;
    }

    /**
     * Base64-decodes the input, then XORs each character with the key, cycling through it. With a
     * three-character key, the fifth character (index 4) uses key[4 % 3] = key[1].
     */
    private static String decodeXor(String s, String key) {
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = getIntConstant(0);

        for (char c : s.toCharArray()) {
            sb.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }

        return String.valueOf(sb);
    }

    private static boolean isFalseCondition(int condition) {
        return condition == 0;
    }
    @Inject
    public NightmareAssistant(
            TotemGearChecker gearSet,
            SquireNightmareConfig config,
            SquireNightmarePlugin plugin,
            AreaManager safeAreas,
            ItemManager itemManager
    ) {
        this.gearSet = gearSet;
        this.config = config;
        this.plugin = plugin;
        this.safeAreas = safeAreas;
        this.itemManager = itemManager;
    }

    private static boolean isNotNull(Object obj) {
        return obj != null;
    }

    /**
     * Allocates 13 slots (slot 17 of the int table holds 13). Slots 0–8 are filled by direct
     * index, and slots 9–12 are reached through int-table slots 13–16, so every slot gets a value.
     */
    private static void initStringConstants() {
        stringConstants = new String[getIntConstant(17)];
        stringConstants[getIntConstant(0)] = decryptAes("", "");
        stringConstants[getIntConstant(1)] = decryptAes("", "");
        stringConstants[getIntConstant(2)] = decryptAes("", "");
        stringConstants[getIntConstant(3)] = decodeXor("", "");
        stringConstants[getIntConstant(4)] = decryptDes("", "");
        stringConstants[getIntConstant(5)] = decodeXor("", "");
        stringConstants[getIntConstant(6)] = decryptDes("", "");
        stringConstants[getIntConstant(7)] = decodeXor("", "");
        stringConstants[getIntConstant(8)] = decodeXor("", "");
        stringConstants[getIntConstant(13)] = decryptDes("", "");
        stringConstants[getIntConstant(14)] = decodeXor("", "");
        stringConstants[getIntConstant(15)] = decodeXor("", "");
        stringConstants[getIntConstant(16)] = decryptDes("", "");
    }


    /**
     * Works like decryptAes, but keeps only the first 8 digest bytes, the key length DES takes. It
     * also returns null on any exception.
     */
    private static String decryptDes(String ciphertext, String passphrase) {
        try {
            MessageDigest salt = MessageDigest.getInstance("");
            byte[] digest = salt.digest(passphrase.getBytes(StandardCharsets.UTF_8));
            byte[] key = Arrays.copyOf(digest, getIntConstant(8));

            SecretKeySpec keySpec = new SecretKeySpec(key, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(getIntConstant(2), keySpec);

            byte[] decodedBytes = Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(decodedBytes);

            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Every index used in this class is within 0–17, the size of the int table.
     */
    private static int getIntConstant(int index) {
        return intConstants[index];
    }
    /**
     * Checks identity first, then the type, then canEqual, then compares zero, active and each
     * injected collaborator by equals, treating two nulls as equal. The first mismatch returns
     * false.
     */
    public boolean equals(final Object o) {
        if (isSame(o, this)) return isTrueCondition(getIntConstant(1));
        if (isFalseCondition(o instanceof NightmareAssistant ? getIntConstant(1) : getIntConstant(0)))
            return isTrueCondition(getIntConstant(0));
        final NightmareAssistant other = (NightmareAssistant) o;
        if (isFalseCondition(other.canEqual(this) ? getIntConstant(1) : getIntConstant(0)))
            return isTrueCondition(getIntConstant(0));
        if (isNotEqualInt(this.getZero(), other.getZero()))
            return isTrueCondition(getIntConstant(0));
        if (isNotEqualInt(this.isActive() ? getIntConstant(1) : getIntConstant(0), other.isActive() ? getIntConstant(1) : getIntConstant(0)))
            return isTrueCondition(getIntConstant(0));
        final Object this$gearSet = this.getGearSet();
        final Object other$gearSet = other.getGearSet();
        if (isNull(this$gearSet)) {
            if (isNotNull(other$gearSet)) return isTrueCondition(getIntConstant(0));
        } else if (isFalseCondition(this$gearSet.equals(other$gearSet) ? getIntConstant(1) : getIntConstant(0))) {
            return isTrueCondition(getIntConstant(0));
        }
        final Object this$config = this.getConfig();
        final Object other$config = other.getConfig();
        if (isNull(this$config)) {
            if (isNotNull(other$config)) return isTrueCondition(getIntConstant(0));
        } else if (isFalseCondition(this$config.equals(other$config) ? getIntConstant(1) : getIntConstant(0))) {
            return isTrueCondition(getIntConstant(0));
        }
        final Object this$plugin = this.getPlugin();
        final Object other$plugin = other.getPlugin();
        if (isNull(this$plugin)) {
            if (isNotNull(other$plugin)) return isTrueCondition(getIntConstant(0));
        } else if (isFalseCondition(this$plugin.equals(other$plugin) ? getIntConstant(1) : getIntConstant(0))) {
            return isTrueCondition(getIntConstant(0));
        }
        final Object this$safeAreas = this.getSafeAreas();
        final Object other$safeAreas = other.getSafeAreas();
        if (isNull(this$safeAreas)) {
            if (isNotNull(other$safeAreas)) return isTrueCondition(getIntConstant(0));
        } else if (isFalseCondition(this$safeAreas.equals(other$safeAreas) ? getIntConstant(1) : getIntConstant(0))) {
            return isTrueCondition(getIntConstant(0));
        }
        final Object this$itemManager = this.getItemManager();
        final Object other$itemManager = other.getItemManager();
        if (isNull(this$itemManager)) {
            if (isNotNull(other$itemManager)) return isTrueCondition(getIntConstant(0));
        } else if (isFalseCondition(this$itemManager.equals(other$itemManager) ? getIntConstant(1) : getIntConstant(0))) {
            return isTrueCondition(getIntConstant(0));
        }
        return isTrueCondition(getIntConstant(1));
    }
    public TotemGearChecker getGearSet() {
        return gearSet;
    }

    public int getZero() {
        return zero;
    }
    /**
     * Used on the setup's shield value: zero or less makes the inventory step run when the shield
     * slot is occupied.
     */
    private static boolean isNonPositive(int i) {
        return i <= 0;
    }
    private static void initIntConstants() {
        // Slots 0–8 hold their own index. Slots 9–12 are the hashCode multiplier and constants,
        // and slots 13–17 hold 9–13 as extra indices into the string table.
        intConstants = new int[18];
        intConstants[0] = 0;
        intConstants[1] = 1;
        intConstants[2] = 2;
        intConstants[3] = 3;
        intConstants[4] = 4;
        intConstants[5] = 5;
        intConstants[6] = 6;
        intConstants[7] = 7;
        intConstants[8] = 8;
        intConstants[9] = 59;
        intConstants[10] = 79;
        intConstants[11] = 97;
        intConstants[12] = 43;
        intConstants[13] = 9;
        intConstants[14] = 10;
        intConstants[15] = 11;
        intConstants[16] = 12;
        intConstants[17] = 13;
    }

    public boolean isActive() {
        return active;
    }

    public ItemManager getItemManager() {
        return itemManager;
    }
    /**
     * Uses multiplier 59, with 79/97 for active true/false and 43 for a null field. The first
     * value 59 is overwritten at once. With zero = 0 and active false, the second step gives
     * (1*59+0)*59+97 = 3578; each field then multiplies by 59 and adds its hash or 43.
     */
    public int hashCode() {
        int result = getIntConstant(9);
        result = (getIntConstant(1) * getIntConstant(9) + this.getZero()) * getIntConstant(9) + (isTrueCondition(this.isActive() ? getIntConstant(1) : getIntConstant(0)) ? getIntConstant(10) : getIntConstant(11));
        result = result * getIntConstant(9) + (isNull(gearSet) ? getIntConstant(12) : gearSet.hashCode());
        result = result * getIntConstant(9) + (isNull(config) ? getIntConstant(12) : config.hashCode());
        result = result * getIntConstant(9) + (isNull(plugin) ? getIntConstant(12) : plugin.hashCode());
        result = result * getIntConstant(9) + (isNull(safeAreas) ? getIntConstant(12) : safeAreas.hashCode());
        result = result * getIntConstant(9) + (isNull(itemManager) ? getIntConstant(12) : itemManager.hashCode());
        return result;
    }

    public SquireNightmarePlugin getPlugin() {
        return plugin;
    }
    private static boolean isNotEqualInt(int a, int b) {
        return a != b;
    }
    public SquireNightmareConfig getConfig() {
        return config;
    }
    /**
     * Returns true only when a click on the attacker is issued. Every early exit returns false, so
     * callers can tell an attack was attempted from a refusal.
     */
    public boolean tryInteract(NPC attacker, EquipmentSetup attackStyle) {
        // A null or dead target is refused before any of its members are read.
        if (isFalseCondition(isNotNull(attacker) && !isTrueCondition(attacker.isDead() ? getIntConstant(1) : getIntConstant(0)) ? getIntConstant(1) : getIntConstant(0)))
            return isTrueCondition(getIntConstant(0));
        // In assistant mode, the target's lower-cased name must contain string-table slot 5;
        // otherwise no action is taken.
        if (config.assistantMode() && isFalseCondition(attacker.getName().toLowerCase().contains(stringConstants[getIntConstant(5)]) ? getIntConstant(1) : getIntConstant(0)))
            return isTrueCondition(getIntConstant(0));
        // Swaps only when a setup is passed and it is not already worn. The swap runs even when
        // prepareInventory changes nothing, because its result is ignored.
        if (isNotNull(attackStyle) && isFalseCondition(attackStyle.isEquipped() ? getIntConstant(1) : getIntConstant(0))) {
            // Runs the inventory step only when all three hold: the inventory is full, something
            // sits in the shield slot, and the setup's shield value is zero or less.
            if (Inventory.isFull() && isNotNull(Equipment.fromSlot(EquipmentInventorySlot.SHIELD)) && isNonPositive(attackStyle.get(EquipmentInventorySlot.SHIELD))) {
                prepareInventory(attackStyle);
            }
            attackStyle.swap();
        }

        // An empty area list skips this check; the list is fetched again inside, so the emptiness
        // test and the scan use separate calls.
        if (isFalseCondition(AreaManager.getObjectAreas().isEmpty() ? getIntConstant(1) : getIntConstant(0))) {
            List<WorldArea> areas = AreaManager.getObjectAreas();
            WorldPoint p = Players.getLocal().getWorldLocation();
            // If the local player's tile lies in any listed area, it logs slot 6 and returns
            // without attacking.
            boolean matches = isTrueCondition(areas.stream().anyMatch(worldArea -> worldArea.contains(p)) ? getIntConstant(1) : getIntConstant(0));
            if (matches) {
                Log.info(stringConstants[getIntConstant(6)]);
                return isTrueCondition(getIntConstant(0));
            }
        }

        // Reference comparison: if the player already targets this exact NPC object, it does not
        // click again.
        if (isSame(Players.getLocal().getInteracting(), attacker)) {
            return isTrueCondition(getIntConstant(0));
        }

        // Passes two menu actions (slots 7 and 8) to the NPC's interact call.
        attacker.interact(new String[]{stringConstants[getIntConstant(7)], stringConstants[getIntConstant(8)]});
        return isTrueCondition(getIntConstant(1));
    }

    public AreaManager getSafeAreas() {
        return safeAreas;
    }
    /**
     * Returns true when it used or dropped an item, and false when nothing matched. Matches are
     * searched in this order: an item with action slot 12, then one whose name contains slot 11,
     * then one whose name contains slot 9 or slot 10.
     */
    private boolean prepareInventory(EquipmentSetup attackStyle) {
        Item prayerPotion = Inventory.getFirst(i -> i.hasAction(new String[]{stringConstants[getIntConstant(16)]}));
        if (isNull(prayerPotion)) {
            // Reached only when no item offers action slot 12; the first name match for slot 11 is
            // dropped with no further step.
            Item vengeance = Inventory.getFirst(i -> i.getName().toLowerCase().contains(stringConstants[getIntConstant(15)]));
            if (isNotNull(vengeance)) {
                vengeance.drop();
                return isTrueCondition(getIntConstant(1));
            }

            Log.warn(stringConstants[getIntConstant(0)]);
            Item item = Inventory.getFirst(i -> {
                // The filter returns true when the name contains slot 9 or slot 10: condition is
                // true only when neither matches, and the ternary inverts it.
                boolean condition = isFalseCondition(i.getName().toLowerCase().contains(stringConstants[getIntConstant(13)]) ? getIntConstant(1) : getIntConstant(0)) && !isTrueCondition(i.getName().toLowerCase().contains(stringConstants[getIntConstant(14)]) ? getIntConstant(1) : getIntConstant(0));
                return isTrueCondition(condition ? getIntConstant(0) : getIntConstant(1));
            });

            if (isNotNull(item)) {
                // Invokes action slot 1 on the item before dropping it, so both calls go to the
                // same item in that order.
                item.interact(stringConstants[getIntConstant(1)]);
                item.drop();
                return isTrueCondition(getIntConstant(1));
            }

            // Logs slot 2 as an error when no item matched any rule.
            Log.error(stringConstants[getIntConstant(2)]);
            return isTrueCondition(getIntConstant(0));
        }
        // An item with action slot 12 was found; it logs slot 3 and invokes action slot 4 on it
        // without dropping anything.
        log.info(stringConstants[getIntConstant(3)]);
        prayerPotion.interact(stringConstants[getIntConstant(4)]);
        return isTrueCondition(getIntConstant(1));
    }
    private static boolean isNull(Object obj) {
        return obj == null;
    }
}
