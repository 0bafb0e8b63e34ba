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
import net.runelite.api.NPC;
import net.runelite.api.TileItem;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@TaskDescriptor(name = "Eating", priority = 100)
public class EatingTask extends Task {
    private final SquireNightmareConfig config;
    private final SquireNightmarePlugin plugin;
    private final TaskState itemSource;

    private static String NPC_ACTION;
    private static String EAT_ACTION;
    private static String FINAL_EAT_ACTION;
    private static String PICKUP_LOG_FORMAT;
    private static String PICKUP_ACTION;
    private static String FOOD_ACTION;

    static {
        initStrings();
    }

    @Inject
    protected EatingTask(SquireNightmareConfig config, SquireNightmarePlugin plugin, TaskState itemSource) {
        this.config = config;
        this.plugin = plugin;
        this.itemSource = itemSource;
    }

    @Override
    public boolean run() {
        int none = 0;
        int sleepAfterInteract = "   ".length();
        int done = " ".length();
        int animation = 8604;

        if (config.assistantMode())
            return none != 0;
        if (!Static.getClient().isInInstancedRegion())
            return none != 0;
        if (plugin.isPaused())
            return none != 0;
        NPC npc = SquireNightmarePlugin.findNearestNpc();
        if (npc == null)
            return none != 0;
        if (npc.hasAction(NPC_ACTION))
            return none != 0;

        Item food = Inventory.getFirst(item -> item.hasAction(action -> FOOD_ACTION.equals(action)));
        if (food != null) {
            if (Combat.getCurrentHealth() < config.eatAt()) {
                food.interact(EAT_ACTION);
                sleep(sleepAfterInteract);
                return done != 0;
            }
            if(plugin.getPhase() == 5){
                if (Combat.getCurrentHealth() < config.eatAtFinal() && SquireNightmarePlugin.findNearestNpc().getAnimation() == animation) {
                    food.interact(FINAL_EAT_ACTION);
                    sleep(sleepAfterInteract);
                    return done != 0;
                }
            }
        }

        TileItem item = itemSource.getGroundItem();
        if (item != null && !Inventory.isFull() && SquireNightmarePlugin.findNearestNpc().getAnimation() == animation) {
            logger.info(PICKUP_LOG_FORMAT, item.getName(), item.distanceTo(Players.getLocal()));
            item.interact(PICKUP_ACTION);
            return done != 0;
        }
        return none != 0;
    }

    private static final Logger logger = LoggerFactory.getLogger(EatingTask.class);

    private static void initStrings() {
        NPC_ACTION = decryptDes("", "");
        EAT_ACTION = xorDecode("", "");
        FINAL_EAT_ACTION = decryptEmptyAlgorithm("", "");
        PICKUP_LOG_FORMAT = decryptEmptyAlgorithm("", "");
        PICKUP_ACTION = decryptEmptyAlgorithm("", "");
        FOOD_ACTION = xorDecode("", "");
    }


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

    private static String decryptDes(String encryptedText, String key) {
        try {
            byte[] keyBytes = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(keyBytes, 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            int mode = 138;
            final int decipher = mode & ~136;
            cipher.init(decipher, secretKey);
            byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8)));
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String decryptEmptyAlgorithm(String encryptedText, String key) {
        try {
            byte[] keyBytes = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "");
            Cipher cipher = Cipher.getInstance("");
            int mode = -74;
            final int decipher = mode & ~-76;
            cipher.init(decipher, secretKey);
            byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8)));
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
