/*
 * Builds a fixed string-to-integer lookup table. A static initializer first fills a shared int
 * table, then uses it to size and index a table of 38 strings produced by three decoding helpers.
 * Each constructor call puts those strings into the map as keys, with values chosen from the int
 * table. The two init steps must run in that order, because the string table's size, its slot
 * indices, the cipher mode and the DES key length all come from the int table. Both tables are
 * static and shared by every instance, while each map is an ordinary mutable HashMap.
 */
package nightmare.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Extending HashMap directly means callers use the normal get/put API and can still change entries
 * after construction.
 */
class ItemValueMap extends HashMap<String, Integer>
{
    // int array
    private static int[] intConstants;

    // string array
    private static String[] stringTable;

    static {
        // The int table must be filled first, since the string table and every decoder read from
        // it.
        initIntConstants();
        initStringTable();
    }

    private static void initIntConstants() {
        // Length 52 covers the highest index read, 51.
        intConstants = new int[52];
        intConstants[0] = 0;
        intConstants[1] = Integer.MAX_VALUE;
        intConstants[2] = 1;
        intConstants[3] = 2;
        intConstants[4] = 3;
        intConstants[5] = 4;
        intConstants[6] = 5;
        intConstants[7] = 6;
        intConstants[8] = 7;
        intConstants[9] = 8;
        intConstants[10] = 9;
        intConstants[11] = 10;
        intConstants[12] = 11;
        intConstants[13] = 15000;
        intConstants[14] = 12;
        intConstants[15] = 157000;
        intConstants[16] = 13;
        intConstants[17] = 187000;
        intConstants[18] = 14;
        // 2147383648 is 99,999 below Integer.MAX_VALUE, the value at index 1.
        intConstants[19] = 2147383648;
        intConstants[20] = 15;
        intConstants[21] = 16;
        intConstants[22] = 118000;
        intConstants[23] = 17;
        intConstants[24] = 18;
        intConstants[25] = 19;
        intConstants[26] = 99000;
        intConstants[27] = 20;
        intConstants[28] = 21;
        intConstants[29] = 80000;
        intConstants[30] = 22;
        intConstants[31] = 75000;
        intConstants[32] = 23;
        intConstants[33] = 55000;
        intConstants[34] = 24;
        intConstants[35] = 117000;
        intConstants[36] = 25;
        intConstants[37] = 26;
        intConstants[38] = 4000;
        intConstants[39] = 27;
        intConstants[40] = 28;
        intConstants[41] = 29;
        intConstants[42] = 30;
        intConstants[43] = 200;
        intConstants[44] = 31;
        intConstants[45] = 32;
        intConstants[46] = 33;
        intConstants[47] = 34;
        intConstants[48] = 35;
        intConstants[49] = 36;
        intConstants[50] = 37;
        intConstants[51] = 38;
    }

    private static void initStringTable() {
        // intConstants[51] is 38, so there are slots 0 to 37; the entries used as indices below
        // (0, 2 to 12, 14, 16, and so on) hold 0 through 37 in turn, so each slot is assigned
        // exactly once.
        stringTable = new String[intConstants[51]];
        // The two DES decoders print any failure and return null, while decodeXor lets exceptions
        // escape, which would abort class initialization.
        stringTable[intConstants[0]] = decryptDes("", "");
        stringTable[intConstants[2]] = decryptDesNoKey("", "");
        stringTable[intConstants[3]] = decryptDes("", "");
        stringTable[intConstants[4]] = decryptDes("", "");
        stringTable[intConstants[5]] = decryptDesNoKey("", "");
        stringTable[intConstants[6]] = decryptDes("", "");
        stringTable[intConstants[7]] = decryptDes("", "");
        stringTable[intConstants[8]] = decodeXor("", "");
        stringTable[intConstants[9]] = decryptDesNoKey("", "");
        stringTable[intConstants[10]] = decodeXor("", "");
        stringTable[intConstants[11]] = decryptDesNoKey("", "");
        stringTable[intConstants[12]] = decodeXor("", "");
        stringTable[intConstants[14]] = decryptDesNoKey("", "");
        stringTable[intConstants[16]] = decryptDes("", "");
        stringTable[intConstants[18]] = decodeXor("", "");
        stringTable[intConstants[20]] = decodeXor("", "");
        stringTable[intConstants[21]] = decryptDesNoKey("", "");
        stringTable[intConstants[23]] = decodeXor("", "");
        stringTable[intConstants[24]] = decryptDesNoKey("", "");
        stringTable[intConstants[25]] = decryptDes("", "");
        stringTable[intConstants[27]] = decryptDes("", "");
        stringTable[intConstants[28]] = decryptDesNoKey("", "");
        stringTable[intConstants[30]] = decodeXor("", "");
        stringTable[intConstants[32]] = decryptDes("", "");
        stringTable[intConstants[34]] = decryptDesNoKey("", "");
        stringTable[intConstants[36]] = decodeXor("", "");
        stringTable[intConstants[37]] = decodeXor("", "");
        stringTable[intConstants[39]] = decodeXor("", "");
        stringTable[intConstants[40]] = decryptDesNoKey("", "");
        stringTable[intConstants[41]] = decryptDes("", "");
        stringTable[intConstants[42]] = decryptDes("", "");
        stringTable[intConstants[44]] = decryptDesNoKey("", "");
        stringTable[intConstants[45]] = decryptDesNoKey("", "");
        stringTable[intConstants[46]] = decodeXor("", "");
        stringTable[intConstants[47]] = decryptDesNoKey("", "");
        stringTable[intConstants[48]] = decryptDesNoKey("", "");
        stringTable[intConstants[49]] = decodeXor("", "");
        stringTable[intConstants[50]] = decryptDesNoKey("", "");
    }

    /**
     * During construction the map is filled with its fixed keys and their integer values.
     */
    ItemValueMap()
    {
        // Slots 0 to 10 all map to Integer.MAX_VALUE (intConstants[1]). If two slots hold equal
        // strings, the later put replaces the earlier value and the map ends with fewer than 38
        // entries.
        put(stringTable[intConstants[0]], intConstants[1]);
        put(stringTable[intConstants[2]], intConstants[1]);
        put(stringTable[intConstants[3]], intConstants[1]);
        put(stringTable[intConstants[4]], intConstants[1]);
        put(stringTable[intConstants[5]], intConstants[1]);
        put(stringTable[intConstants[6]], intConstants[1]);
        put(stringTable[intConstants[7]], intConstants[1]);
        put(stringTable[intConstants[8]], intConstants[1]);
        put(stringTable[intConstants[9]], intConstants[1]);
        put(stringTable[intConstants[10]], intConstants[1]);
        put(stringTable[intConstants[11]], intConstants[1]);
        // From slot 11 on, values vary: slot 11 gets 15000, 12 gets 157000, 13 gets 187000, 14
        // gets 2147383648, and slot 15 gets 1 through intConstants[2].
        put(stringTable[intConstants[12]], intConstants[13]);
        put(stringTable[intConstants[14]], intConstants[15]);
        put(stringTable[intConstants[16]], intConstants[17]);
        put(stringTable[intConstants[18]], intConstants[19]);
        put(stringTable[intConstants[20]], intConstants[2]);
        // Slots 16 to 18 share 118000, and slots 19 and 20 share 99000.
        put(stringTable[intConstants[21]], intConstants[22]);
        put(stringTable[intConstants[23]], intConstants[22]);
        put(stringTable[intConstants[24]], intConstants[22]);
        put(stringTable[intConstants[25]], intConstants[26]);
        put(stringTable[intConstants[27]], intConstants[26]);
        // Slot 21 gets 80000, 22 gets 75000, 23 gets 55000, and slots 24 and 25 share 117000.
        put(stringTable[intConstants[28]], intConstants[29]);
        put(stringTable[intConstants[30]], intConstants[31]);
        put(stringTable[intConstants[32]], intConstants[33]);
        put(stringTable[intConstants[34]], intConstants[35]);
        put(stringTable[intConstants[36]], intConstants[35]);
        // Slots 26 to 37 all get 4000, except slot 30, which gets 200 from intConstants[43].
        put(stringTable[intConstants[37]], intConstants[38]);
        put(stringTable[intConstants[39]], intConstants[38]);
        put(stringTable[intConstants[40]], intConstants[38]);
        put(stringTable[intConstants[41]], intConstants[38]);
        put(stringTable[intConstants[42]], intConstants[43]);
        put(stringTable[intConstants[44]], intConstants[38]);
        put(stringTable[intConstants[45]], intConstants[38]);
        put(stringTable[intConstants[46]], intConstants[38]);
        put(stringTable[intConstants[47]], intConstants[38]);
        put(stringTable[intConstants[48]], intConstants[38]);
        put(stringTable[intConstants[49]], intConstants[38]);
        put(stringTable[intConstants[50]], intConstants[38]);
    }

    /**
     * Hashes the key text with the digest named by instance, keeps the first 8 bytes
     * (intConstants[9]) as a DES key, Base64-decodes the cipher text, decrypts it and returns the
     * plaintext as UTF-8.
     */
    private static String decryptDes(final String cipherText, final String key) {
        try {
            String instance = "";
            final MessageDigest digest = MessageDigest.getInstance(instance);
            final byte[] keyBytes = digest.digest(key.getBytes(StandardCharsets.UTF_8));
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(keyBytes, intConstants[9]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // intConstants[3] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(intConstants[3], secretKeySpec);
            final byte[] cipherBytes = Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(cipherBytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure in digest lookup, key setup, decoding or decryption is printed and
            // turned into a null result instead of being thrown.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike decryptDes, this uses the whole digest as the key and takes both the key algorithm
     * and the cipher transformation from one local string, so the key length follows the digest
     * length.
     */
    private static String decryptDesNoKey(final String cipherText, final String key) {
        try {
            String instance = "";
            String linesToRemove = "";
            final MessageDigest digest = MessageDigest.getInstance(instance);
            final byte[] keyBytes = digest.digest(key.getBytes(StandardCharsets.UTF_8));
            final SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, linesToRemove);
            Cipher cipher = Cipher.getInstance(linesToRemove);
            cipher.init(intConstants[3], secretKeySpec);
            final byte[] cipherBytes = Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(cipherBytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Base64-decodes to a UTF-8 string, then XORs each char with the key char at the same position
     * modulo the key length; with a 3-char key, chars 0, 1, 2 and 3 use key chars 0, 1, 2 and 0.
     */
    private static String decodeXor(String encodedText, final String key) {
        encodedText = new String(Base64.getDecoder().decode(encodedText.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder result = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[0];
        for (final char c2 : encodedText.toCharArray()) {
            result.append((char)(c2 ^ keyChars[keyIndex++ % keyChars.length]));
        }
        return String.valueOf(result);
    }
}
