package nightmare.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDescriptor;
import gg.normetro.nightmare.SquireNightmareConfig;
import gg.normetro.nightmare.SquireNightmarePlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.pathfinder.model.BankLocation;

@TaskDescriptor(
        name = "Retrieving teleport for death walking.",
        priority = Integer.MAX_VALUE,
        blocking = true
)
public class RetrieveTeleportTask extends NightmareBaseTask
{
    private static String[] strings;

    static
    {
        strings = new String[3];
        strings[0] = xorDecode("", "");
        strings[1] = desDecrypt("", "");
        strings[2] = desDecrypt("", "");
    }

    @Inject
    protected RetrieveTeleportTask(SquireNightmareConfig config, SquireNightmarePlugin plugin, TotemGearChecker totemGearChecker, TaskState taskState) {
        super(config, plugin, totemGearChecker, taskState);
    }

    // Decodes a Base64 string and XORs it with the key
    private static String xorDecode(String data, String key)
    {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : data.toCharArray())
        {
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }

    // Decodes a Base64 string and decrypts it with DES using a key derived from the digest of the given key
    private static String desDecrypt(String data, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean doTask()
    {
        if (!config.enableBanking()) {
            return false;
        }

        if (!plugin.isChatFlag()) {
            return false;
        }

        // Ectophial, Drakan's medallion
        if (Inventory.contains(4251, 22400))
            return false;

        if (TileObjects.getNearest(obj -> obj.getName().contains(strings[2])) != null) {
            return false;
        }

        if (Bank.isOpen()) {
            if (!Bank.isMainTabOpen())
            {
                Bank.openMainTab();
                return true;
            }

            Predicate<Item> filter = item -> item.getName().toLowerCase().contains(strings[1]) && !item.isPlaceholder();
            if (Movement.isStaminaBoosted() && Inventory.contains(filter))
            {
                Bank.depositAll(filter);
                sleep(2);
                return true;
            }

            if (!Movement.isStaminaBoosted() && !NightmareManager.isVarbitEnabled() && Bank.contains(filter))
            {
                if (!Movement.isStaminaBoosted() && Bank.Inventory.getFirst(filter) != null) {
                    Bank.Inventory.getFirst(filter).interact(strings[0]);
                    sleep(3);
                    return true;
                }
                if (Bank.Inventory.getCount(filter) == 0)
                {
                    Bank.withdraw(filter, 1, Bank.WithdrawMode.ITEM);
                    sleep(2);
                    return true;
                }
            }

            if (Inventory.contains(4251, 22400))
            {
                Bank.close();
                sleep(2);
                return true;
            }

            Item teleport = Bank.getFirst(22400);
            if (teleport == null)
                teleport = Bank.getFirst(4251);

            if (teleport != null)
            {
                Bank.withdraw(teleport.getId(), 1, Bank.WithdrawMode.ITEM);
                sleep(2);
                return true;
            }
        }

        BankLocation nearestBank = BankLocation.getNearest();
        Players.getLocal().getWorldLocation();
        if (nearestBank.getArea().distanceTo(Players.getLocal().getWorldLocation()) > 4)
        {
            Movement.walkTo(nearestBank.getArea());
            return true;
        }

        if (!Bank.isOpen())
        {
            return Bank.open();
        }
        return false;
    }
}
