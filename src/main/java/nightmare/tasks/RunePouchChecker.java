/*
 * Decides whether pouch slots are free and, if so, uses loose inventory runes on a target item.
 * usePouchRunes gathers candidate items and a target, asks hasPouchRunes whether any available
 * slot is empty, then calls hasRune for each item to skip runes already held. Both slot checks
 * size the slot range from which pouch item is in the inventory: 0, 3 or 4 slots. The name
 * patterns come from the strings table, which the static block fills only after initInts has run,
 * because every index into it goes through the ints table.
 */
package nightmare.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Singleton;

import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.magic.RunePouch;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class RunePouchChecker {
   private static String[] strings;
   private static int[] ints;
   private static final Logger log = LoggerFactory.getLogger(RunePouchChecker.class);

   public boolean usePouchRunes() {
      // Candidates are items whose lowercased name ends with strings[7] and whose stack holds at
      // most 16000 (ints[8]).
      List<Item> runePouchList = Inventory.getAll((item) -> {
         return toBool(item.getName().toLowerCase().endsWith(strings[ints[7]]) ? 1 : 0) && isLessOrEqual(item.getQuantity(), ints[8]);
      });
      Item usedOn = Inventory.getFirst((item) -> {
         return item.getName().toLowerCase().contains(strings[ints[6]]);
      });
      // Returns false when no slot is empty, no candidate exists or no target is found. The branch
      // below returns true even if every candidate was skipped.
      if (!toBool(hasPouchRunes() ? 1 : 0) || !isFalse(runePouchList.isEmpty() ? 1 : 0) || isNull(usedOn)) {
         return ints[0] != 0;
      } else {
         Iterator<Item> iterator = runePouchList.iterator();

         // every rune not already held in a pouch slot is used on the target item
         while (toBool(iterator.hasNext() ? 1 : 0)) {
            Item item = iterator.next();
            if (isFalse(this.hasRune(item.getName()) ? 1 : 0)) {
               item.useOn(usedOn);
            }
         }

         return ints[3] != 0;
      }
   }

   private static boolean toBool(int n) {
      return n != 0;
   }

   private boolean hasRune(String name) {
      RunePouch.RuneSlot[] runeSlots = RunePouch.RuneSlot.values();
      // the pouch item found in the inventory decides how many slots are checked
      int slots = ints[0];
      Item threeSlotItem = Inventory.getFirst((item) -> {
         return item.getName().toLowerCase().startsWith(strings[ints[5]]);
      });
      if (isNotNull(threeSlotItem)) {
         slots = ints[1];
      }

      Item fourSlotItem = Inventory.getFirst((item) -> {
         return item.getName().toLowerCase().startsWith(strings[ints[2]]);
      });
      // The four-slot check runs after the three-slot one, so if both items are present the count
      // ends at 4.
      if (isNotNull(fourSlotItem)) {
         slots = ints[2];
      }

      int i = ints[0];

      while(isLess(i, slots)) {
         String runeName = runeSlots[i].getRuneName();
         // Objects.equals treats a null slot name as never matching a non-null name.
         if (Objects.equals(runeName, name)) {
            log.debug(strings[ints[4]], runeName, name);
            return ints[3] != 0;
         }

         ++i;
      }

      return ints[0] != 0;
   }

   private static boolean isNotNull(Object object) {
      return object != null;
   }

   public static boolean hasPouchRunes() {
      RunePouch.RuneSlot[] runeSlots = RunePouch.RuneSlot.values();
      int slots = ints[0];
      Item threeSlotItem = Inventory.getFirst((item) -> {
         return item.getName().toLowerCase().startsWith(strings[ints[10]]);
      });
      if (isNotNull(threeSlotItem)) {
         slots = ints[1];
      }

      Item fourSlotItem = Inventory.getFirst((item) -> {
         return item.getName().toLowerCase().startsWith(strings[ints[9]]);
      });
      if (isNotNull(fourSlotItem)) {
         slots = ints[2];
      }

      // Zero slots means no pouch item was found, so there is nothing to fill.
      if (isFalse(slots)) {
         return ints[0] != 0;
      } else {
         log.debug(strings[ints[0]], runeSlots.length, Arrays.stream(runeSlots).collect(Collectors.toList()));
         int i = ints[0];

         // true as soon as one of the available slots is empty
         while(isLess(i, slots)) {
            // Example: with a three-slot pouch whose slots 0 and 1 hold runes and whose slot 2 is
            // null, the loop returns true at i = 2.
            if (isNull(runeSlots[i].getRuneName())) {
               log.debug(strings[ints[3]], i);
               return ints[3] != 0;
            }

            ++i;
         }

         return ints[0] != 0;
      }
   }

   private static boolean isFalse(int n) {
      return n == 0;
   }

   private static boolean isNull(Object object) {
      return object == null;
   }

   private static boolean isLessOrEqual(int n1, int n2) {
      return n1 <= n2;
   }

   private static boolean isLess(int n1, int n2) {
      return n1 < n2;
   }

   private static boolean isSame(Object object1, Object object2) {
      return object1 == object2;
   }

   private static void initInts() {
      ints = new int[12];
      ints[0] = 0;
      ints[1] = 3;
      ints[2] = 4;
      ints[3] = 1;
      ints[4] = 2;
      ints[5] = 5;
      ints[6] = 6;
      ints[7] = 7;
      ints[8] = 16000;
      ints[9] = 8;
      ints[10] = 9;
      ints[11] = 10;
   }

   protected boolean canEqual(Object other) {
      return other instanceof RunePouchChecker;
   }

   /**
    * Base64-decodes data, then XORs each char with the key char at j modulo the key length, so
    * with a three-char key the fifth char uses keys[1].
    */
   private static String decodeXor(String data, String key) {
      data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder result = new StringBuilder();
      char[] keys = key.toCharArray();
      int j = ints[0];
      char[] chars = data.toCharArray();
      int length = chars.length;

      for(int index = ints[0]; isLess(index, length); ++index) {
         char s = chars[index];
         result.append((char)(s ^ keys[j % keys.length]));
         ++j;
      }

      return String.valueOf(result);
   }

   private static String decryptDes(String data, String key) {
      try {
         // The key is the digest of key cut to its first 8 bytes (ints[9]). The mode 2 passed to
         // init is Cipher.DECRYPT_MODE.
         SecretKeySpec k = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), ints[9]), "DES");
         Cipher cipher = Cipher.getInstance("DES");
         cipher.init(ints[4], k);
         return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private static String decryptFullDigestKey(String data, String key) {
      try {
         // Unlike decryptDes, this uses the whole digest as key material.
         SecretKeySpec k = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
         Cipher cipher = Cipher.getInstance("");
         cipher.init(ints[4], k);
         return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private static void initStrings() {
      // The array has ten slots, and the indices below, read through ints, cover 0 to 9 once each.
      strings = new String[ints[11]];
      strings[ints[0]] = decodeXor("", "");
      strings[ints[3]] = decryptFullDigestKey("", "");
      strings[ints[4]] = decryptFullDigestKey("", "");
      strings[ints[1]] = decryptDes("", "");
      strings[ints[2]] = decryptFullDigestKey("", "");
      strings[ints[5]] = decryptFullDigestKey("", "");
      strings[ints[6]] = decryptFullDigestKey("", "");
      strings[ints[7]] = decryptFullDigestKey("", "");
      strings[ints[9]] = decryptDes("", "");
      strings[ints[10]] = decodeXor("", "");
   }

   @Override
   public int hashCode() {
      // The constant hash stays consistent with equals, which treats instances alike.
      return ints[3];
   }

   @Override
   public String toString() {
      return strings[ints[1]];
   }

   @Override
   public boolean equals(Object other) {
      // Any RunePouchChecker whose canEqual accepts this counts as equal, so instances are
      // interchangeable for equality and hashing.
      if (isSame(other, this)) {
         return ints[3] != 0;
      }
      if (isFalse(other instanceof RunePouchChecker ? 1 : 0)) {
         return ints[0] != 0;
      }
      if (isFalse(((RunePouchChecker) other).canEqual(this) ? 1 : 0)) {
         return ints[0] != 0;
      }
      return ints[3] != 0;
   }

   static {
      // This must come first, because initStrings indexes through ints.
      initInts();
      initStrings();
   }
}
