package nightmare.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDescriptor;
import gg.normetro.nightmare.SquireNightmareConfig;
import gg.normetro.nightmare.SquireNightmarePlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Item;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

@TaskDescriptor(name = "Using imbued heart", priority = 6)
public class ImbuedHeartTask extends Task {

    private final SquireNightmarePlugin plugin;
    private final SquireNightmareConfig config;
    private static String HEART_ACTION;


    @Inject
    public ImbuedHeartTask(SquireNightmarePlugin plugin, SquireNightmareConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    static {
        initStrings();
    }

    @Override
    public boolean run() {
        if (config.assistantMode())
            return 0 != 0;
        if (!Static.getClient().isInInstancedRegion())
            return 0 != 0;
        if (plugin.isPaused())
            return 0 != 0;

        Item imbuedHeart = Inventory.getFirst(20724, 27641);
        if (imbuedHeart == null)
            return 0 != 0;
        // still on cooldown
        if (Vars.getBit(5361) > 0)
            return 0 != 0 ;
        imbuedHeart.interact(HEART_ACTION);
        return true;
    }

    private static void initStrings() {
        HEART_ACTION = decryptBlowfish("", "");
    }




    private static String decryptBlowfish(String encryptedText, String key) {
        try {
            byte[] keyBytes = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            int mode = 130;
            final int decipher = mode  & ~128;
            cipher.init(decipher, secretKey);
            byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8)));
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
