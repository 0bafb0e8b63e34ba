/*
 * Turns the equipment setup chosen in the plugin config into item IDs and interacts with matching
 * inventory items. getTotemGearIds passes config.totemGear() to getSelectedSetupIds.
 * interactInventoryItems takes any ID array, gathers the matching items per ID and acts on at most
 * seven of them, accepting only actions equal to one of three decoded strings. A static
 * initializer builds a six-entry int table and then, from it, the three-entry string table.
 */
package nightmare.tasks;

import gg.normetro.nightmare.SquireNightmareConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;
import javax.inject.Singleton;

import lombok.RequiredArgsConstructor;
import net.runelite.api.Item;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.items.Inventory;

/**
 * The injector creates one shared instance and supplies config through the Lombok-generated
 * constructor.
 */
@Singleton
@RequiredArgsConstructor(onConstructor = @__({@Inject}))
public class TotemGearChecker
{
    private final SquireNightmareConfig config;

    /**
     * Retrieves the selected equipment setup IDs from the config box.
     * Returns an empty array if no setup is selected.
     */
    public int[] getSelectedSetupIds(ConfigStorageBox<EquipmentSetup> configBox) {
        EquipmentSetup selectedSetup = configBox.selected(EquipmentSetup.class);
        // intConstants[0] is 0, so with no selected setup the result is a zero-length array rather
        // than null, and callers can loop over it directly.
        return isNotNull(selectedSetup) ? selectedSetup.getIds() : new int[intConstants[0]];
    }

    public int[] getTotemGearIds() {
        return getSelectedSetupIds(config.totemGear());
    }

    private static boolean isNotNull(final Object obj) {
        return obj != null;
    }

    // int array
    private static int[] intConstants;

    // string array
    private static String[] stringTable;

    static {
        initIntConstants();
        initStringTable();
    }

    private static void initIntConstants() {
        // Index 1 (7) caps the number of interactions, index 3 (2) is the cipher mode, and index 5
        // (8) is the DES key length.
        intConstants = new int[6];
        intConstants[0] = 0;
        intConstants[1] = 7;
        intConstants[2] = 1;
        intConstants[3] = 2;
        intConstants[4] = 3;
        intConstants[5] = 8;
    }

    private static void initStringTable() {
        // intConstants[4] is 3, which gives the string slots 0, 1 and 2.
        stringTable = new String[intConstants[4]];
        stringTable[intConstants[0]] = decryptDes("", "");
        stringTable[intConstants[2]] = decryptDes("", "");
        stringTable[intConstants[3]] = decryptDes("", "");
    }

    /**
     * Collects the inventory items matching the provided IDs and interacts with up to 7 of them.
     * Returns false if no matching item was found, true otherwise.
     * Only menu actions equal to one of the three entries of the string table are accepted.
     */
    public boolean interactInventoryItems(int[] ids)
    {
        List<Item> items = new ArrayList<>();
        {
            final int length = ids.length;
            for (int i = intConstants[0]; i < length; ++i) {
                int id = ids[i];
                // Each ID runs its own inventory scan, so an ID listed twice adds its items twice,
                // and the list keeps the order of the IDs.
                items.addAll(Inventory.getAll(item -> wrapId(id).contains(item.getId())));
            }
        }
        // An empty list maps to 1 here, so the method returns false (intConstants[0] is 0) before
        // any interaction.
        if (isNonZero(items.isEmpty() ? 1 : 0)) return intConstants[0] != 0;

        // The bound is min(size, 7): ten matches interact with the first seven, and five matches
        // interact with all five.
        for (int i = intConstants[0]; i < Math.min(items.size(), intConstants[1]); ++i) {
            items.get(i).interact(action ->
            {
                boolean valid = (isNotNull(action))
                        && (!isZero((action.equals(stringTable[intConstants[0]])) ? 1 : 0)
                        || !isZero((action.equals(stringTable[intConstants[2]])) ? 1 : 0)
                        || isNonZero((action.equals(stringTable[intConstants[3]])) ? 1 : 0));
                // The boolean goes to 1 or 0 and is compared with zero, so the predicate returns
                // valid unchanged.
                return (valid ? intConstants[2] : intConstants[0]) != 0;
            });
        }

        // Returns true whenever at least one item matched, whether or not any action was accepted.
        return intConstants[2] != 0;
    }

    private Collection<Integer> wrapId(int id)
    {
        // Wraps one ID in an immutable single-element list so the inventory filter can test it
        // with contains.
        return List.of(id);
    }

    private static boolean isZero(final int value) {
        return value == 0;
    }

    private static boolean isNonZero(final int i) {
        return i != 0;
    }

    // Follows the same scheme as ItemValueMap.decryptDes: the key is cut to 8 bytes and mode 2 is
    // used. On failure it returns null, which leaves that action slot null, and String.equals
    // never matches null.
    private static String decryptDes(final String cipherText, final String key) {
        try {
            String instance = "";
            final MessageDigest digest = MessageDigest.getInstance(instance);
            final byte[] keyBytes = digest.digest(key.getBytes(StandardCharsets.UTF_8));
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(keyBytes, intConstants[5]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[3], secretKeySpec);
            final byte[] cipherBytes = Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(cipherBytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
