/*
 * Fills a map of integer keys to strings that are recovered when the class loads. initConstants
 * computes the index and key numbers first. initStrings then decodes twelve entries into
 * decodedStrings, using XOR over Base64, DES with a key taken from a digest, or a second
 * Cipher-based routine. Each new map puts those shared strings under the even-indexed constants as
 * keys. A routine that fails prints its stack trace and yields null, and that null is stored as
 * the value.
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
 * A {@link HashMap} of decoded {@link String}s keyed by id.
 * 
 */
public class StringLookupMap extends HashMap<Integer, String> {


    /****************
     *   FIELDS
     ********************/
    private static String[] decodedStrings;
    /**
     * Odd indexes 1 to 23 hold 0 to 11, the decodedStrings slots, so each slot is written once.
     * Even indexes 0 to 22 are the map keys, and index 24 is 12, the array size.
     */
    private static int[] constants; 

    /**
     * Static Initializers
     */
    static {
        // Order matters, because initStrings and all three decoders read constants.
        initConstants();
        initStrings();
    }

    /****************
     *   METHODS
     ********************/

    private static String decryptDes(String cipherText, final String password) {   
        try {
            MessageDigest md = MessageDigest.getInstance("");
            byte[] digestOfPassword = md.digest(password.getBytes(StandardCharsets.UTF_8)); 
            // DES takes an 8-byte key, so the digest is cut to its first constants[17] = 8 bytes.
            // Arrays.copyOf would pad with zeros if the digest were shorter.
            byte[] trimmedDigest = Arrays.copyOf(digestOfPassword, constants[17]);

            final SecretKeySpec key = new SecretKeySpec(trimmedDigest, "DES");
            final Cipher decipher = Cipher.getInstance("DES");
            // constants[5] is 2, the value of Cipher.DECRYPT_MODE.
            decipher.init(constants[5], key);

            final byte[] plainText = decipher.doFinal(Base64.getDecoder()
                    .decode(cipherText.getBytes(StandardCharsets.UTF_8)));    

            return new String(plainText , StandardCharsets.UTF_8);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;  
    }

    private static String decryptCipher(final String cipherText, final String password) {   
        try {
            MessageDigest md = MessageDigest.getInstance("");
            byte[] digestOfPassword = md.digest(password.getBytes(StandardCharsets.UTF_8)); 

            // Unlike decryptDes, this uses the full digest as the key material, so the digest
            // length must suit the algorithm named here.
            final SecretKeySpec key = new SecretKeySpec(digestOfPassword, "");
            final Cipher decipher = Cipher.getInstance("");
            decipher.init(constants[5], key);

            final byte[] plainText = decipher.doFinal(Base64.getDecoder()
                    .decode(cipherText.getBytes(StandardCharsets.UTF_8)));    

            return new String(plainText , StandardCharsets.UTF_8);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;  
    }

    private static void initStrings() {
        // Twelve slots. Each line below writes the slot named by its odd-indexed constant, in
        // ascending order.
        decodedStrings = new String[constants[24]];
        decodedStrings[constants[1]] = decodeXor("", "");
        decodedStrings[constants[3]] = decryptDes("", "");
        decodedStrings[constants[5]] = decryptCipher("", "");
        decodedStrings[constants[7]] = decryptCipher("", "");
        decodedStrings[constants[9]] = decodeXor("", "");
        decodedStrings[constants[11]] = decodeXor("", "");
        decodedStrings[constants[13]] = decodeXor("", "");
        decodedStrings[constants[15]] = decodeXor("", "");
        decodedStrings[constants[17]] = decodeXor("", "");
        decodedStrings[constants[19]] = decryptDes("", "");
        decodedStrings[constants[21]] = decryptCipher("", "");
        decodedStrings[constants[23]] = decryptDes("", "");
    }

    private static void initConstants() {
        constants = new int[25];
        constants[0] = -(~0x4006 & 0x5b27) & (~0 & 0x3ffc);
        constants[1] = (0xfd ^ 0xc1) & ~(0x3 ^ 0x3f);
        constants[2] = -(~0x1484 & 0x5da5) & (~0 & 0x6dff);
        constants[3] = " ".length();
        constants[4] = -(~0x1ce2 & 0x1fff) & (~0x800 & 0x2ffe);
        constants[5] = "  ".length();
        constants[6] = -(~0x222 & 0x133b) & (~0x200 & 0x37fd);
        constants[7] = "   ".length();
        constants[8] = -(~0xad0 & 0x1bd5) & (~0x820 & 0x3dff);
        constants[9] = 102 + 105 - 181 + 109 ^ 85 + 93 - 144 + 97;
        constants[10] = ~0x4100 & 0x65de;
        constants[11] = 0x57 ^ 0x52;
        constants[12] = ~0x1802 & 0x3ce3;
        constants[13] = 0x26 ^ 0x41 ^ (0xc4 ^ 0xa5);
        constants[14] = ~0x4a01 & 0x6ee5;
        constants[15] = 0x16 ^ 0x63 ^ (0x5b ^ 0x29);
        constants[16] = ~0x225 & 0x26ff;
        constants[17] = 0x1b ^ 0x69 ^ (0x5e ^ 0x24);
        constants[18] = -(~0x3542 & 0x3763) & (~0x4000 & 0x66fd);
        constants[19] = 99 + 28 - 66 + 97 ^ 0 + 35 - -95 + 21;
        constants[20] = -(~0x2424 & 0x6e2f) & (~0x1011 & 0x7efb);
        constants[21] = 0x7e ^ 0x42 ^ (0x80 ^ 0xb6);
        constants[22] = -(~0x2240 & 0x2351) & (~0x4808 & 0x6dfb);
        constants[23] = 0x9c ^ 0x97;
        constants[24] = 0x3c ^ 0x30;
    }

    public StringLookupMap() {
        // Each put pairs the key constants[2k] with slot constants[2k+1], which is k. If two keys
        // were equal, the later put would replace the earlier value.
        this.put(constants[0], decodedStrings[constants[1]]);
        this.put(constants[2], decodedStrings[constants[3]]);
        this.put(constants[4], decodedStrings[constants[5]]);
        this.put(constants[6], decodedStrings[constants[7]]);
        this.put(constants[8], decodedStrings[constants[9]]);
        this.put(constants[10], decodedStrings[constants[11]]);
        this.put(constants[12], decodedStrings[constants[13]]);
        this.put(constants[14], decodedStrings[constants[15]]);
        this.put(constants[16], decodedStrings[constants[17]]);
        this.put(constants[18], decodedStrings[constants[19]]);
        this.put(constants[20], decodedStrings[constants[21]]);
        this.put(constants[22], decodedStrings[constants[23]]);
    }

    /**
     * Base64 to UTF-8 text, then each character is XORed with the key, cycled from index
     * constants[1] = 0. For example, a 2-character key is applied as k0, k1, k0, k1.
     */
    private static String decodeXor(String encrypted, final String key) {
        encrypted = new String(Base64.getDecoder()
                .decode(encrypted.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder result = new StringBuilder();
        final char[] chars = key.toCharArray();
        int index = constants[1];
        for (char c : encrypted.toCharArray()) {
            result.append((char) ((int) c ^ (int) chars[index % chars.length]));
            index++;
        }
        return String.valueOf(result);
    }


}
