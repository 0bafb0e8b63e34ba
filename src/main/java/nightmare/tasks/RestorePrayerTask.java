package nightmare.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDescriptor;
import gg.normetro.nightmare.SquireNightmareConfig;
import gg.normetro.nightmare.SquireNightmarePlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@TaskDescriptor(name = "Restoring Prayer", priority = 2)
public class RestorePrayerTask extends Task {

    private final SquireNightmareConfig config;
    private final SquireNightmarePlugin plugin;

    private static String RESTORE_ACTION;
    private static String FIRST_RESTORE_NAME;
    private static String SECOND_RESTORE_NAME;
    private static String THIRD_RESTORE_NAME;

    @Inject
    protected RestorePrayerTask(SquireNightmareConfig config, SquireNightmarePlugin plugin) {
        this.config = config;
        this.plugin = plugin;
    }

    static {
        initStrings();
    }

    private static final Logger logger = LoggerFactory.getLogger(RestorePrayerTask.class);

    @Override
    public boolean run() {
        int none = 0;
        if (config.assistantMode()) {
            return none != 0;
        }

        if (!Static.getClient().isInInstancedRegion()) {
            return none != 0;
        }

        if (plugin.isPaused()) {
            return none != 0;
        }

        Item restoreItem = Inventory.getFirst(item -> {
            String itemName = item.getName().toLowerCase();
            return itemName.contains(FIRST_RESTORE_NAME) || itemName.contains(SECOND_RESTORE_NAME) || itemName.contains(THIRD_RESTORE_NAME);
        });

        if (Prayers.getPoints() > config.restorePrayerAt()) {
            return none != 0;
        }
        if (restoreItem == null) {
            return none != 0;
        }

        restoreItem.interact(RESTORE_ACTION);
        int sleepAfterInteract = "   ".length();
        sleep(sleepAfterInteract);
        return " ".length() != 0;
    }

    // Initialize all strings within the static block
    private static void initStrings() {
        RESTORE_ACTION = decryptEmptyAlgorithm("", "");
        FIRST_RESTORE_NAME = xorDecode("", "");
        SECOND_RESTORE_NAME = decryptDes("", "");
        THIRD_RESTORE_NAME = decryptEmptyAlgorithm("", "");
    }



    // Decrypt using XOR cipher
    private static String xorDecode(String cipherText, String key) {
        cipherText = new String(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder cipher = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : cipherText.toCharArray()) {
            char k = keyChars[keyIndex++ % keyChars.length];
            cipher.append((char) (c ^ k));
        }
        return cipher.toString();
    }

    // Decrypt using DES
    private static String decryptDes(String encryptedText, String key) {
        try {
            byte[] keyBytes = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(keyBytes, 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            final int decipher = Cipher.DECRYPT_MODE;
            cipher.init(decipher, secretKey);
            byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8)));
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }



    // Decrypt using blank algorithm
    private static String decryptEmptyAlgorithm(String encryptedText, String key) {
        try {
            byte[] keyBytes = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "");
            Cipher cipher = Cipher.getInstance("");
            final int decipher = Cipher.DECRYPT_MODE;
            cipher.init(decipher, secretKey);
            byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8)));
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
