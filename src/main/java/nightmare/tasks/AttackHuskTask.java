package nightmare.tasks;

import gg.normetro.client.plugins.fw.TaskDescriptor;
import gg.normetro.nightmare.SquireNightmareConfig;
import gg.normetro.nightmare.SquireNightmarePlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.widgets.Prayers;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Picks a husk NPC to attack for this blocking task. Two nearest-NPC lookups find a live husk of
 * each kind by id. The parasiteHusk one is preferred, with a switch to hardHusk under a prayer
 * condition, and the choice goes to the inherited attack method. Equipment for the attack comes
 * from the husk gear setting in config.
 */
@TaskDescriptor(
        name = "Attacking Husk",
        priority = 2147483636,
        blocking = true
)
public class AttackHuskTask extends AbstractTotemTask {
    private static final Logger logger = LoggerFactory.getLogger(AttackHuskTask.class);
    /**
     * Decrypted once when the class loads and used as the log format for the prayer-timer message;
     * it is null if decryption fails.
     */
    private static final String LOG_MESSAGE = decrypt("IcyvMIHwhJfnsn0GLb1DQcIvpe1be0L+0YHYP+m9VrUrdTkRz5Sb1ZgczsOsDOBGFVWUNCaFQnPy3Xp82UD8iQD8VqFbs/rSKg2HltkC0qploEovATY9t8mCjr71lo8LcsaqNYbnvJ9Ik7SM5b/js2JkwHAJxO5z4RGy/Ya706TfvAP5fGsthnhleKWzGwhT",
            "pXWzy");

    @Inject
    protected AttackHuskTask(NightmareManager manager, Client client, SquireNightmareConfig config, SquireNightmarePlugin plugin, TotemGearChecker gearChecker, NightmareAssistant assistant) {
        super(manager, client, config, plugin, gearChecker, assistant);
    }

    // Decodes an encrypted string constant
    private static String decrypt(String encrypted, String key) {
        try {
            // The key is the first 8 bytes of the MD5 digest of the key text's UTF-8 bytes, which
            // is the length a DES key needs; the ciphertext arrives as Base64 text.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure, such as bad Base64 or bad padding, is printed and returned as null
            // rather than thrown, so the static field initialiser never throws from here.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean shouldAttack() {

        // Find valid husks
        NPC hardHusk = NPCs.getNearest(n -> n.isDead() == false
                && (n.getId() == 9455 || n.getId() == 9467));
        NPC parasiteHusk = NPCs.getNearest(n -> n.isDead() == false
                && (n.getId() == 9454 || n.getId() == 9466));

        // When both kinds are alive the parasiteHusk one wins; when only one is alive, that one is
        // used.
        NPC husk = parasiteHusk != null ? parasiteHusk: hardHusk;

        // With no live husk of either kind the task declines before the assistant-mode check is
        // reached.
        if (husk == null) {
            return false;
        }

        // Return if doing assistant mode
        if (config.assistantMode()) {
            return false;
        }

        // The preference flips only when Protect from Magic is on, the plugin's prayer timer is at
        // least 4 and both husks exist; with a timer of 3, the parasiteHusk target is kept.
        if ((Prayers.isEnabled(Prayer.PROTECT_FROM_MAGIC)) && plugin.getPrayerTimer() >= 4
                && hardHusk != null && parasiteHusk != null) {
            logger.info(LOG_MESSAGE, plugin.getPrayerTimer());
            return attack(hardHusk);
        }

        // attack
        return attack(husk);
    }

    @Override
    public EquipmentSetup getEquipment() {
        return config.huskGear().selected(EquipmentSetup.class);
    }
}
