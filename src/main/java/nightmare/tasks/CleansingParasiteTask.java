package nightmare.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDescriptor;
import gg.normetro.client.util.Log;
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
import net.unethicalite.client.Static;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@TaskDescriptor(
        name = "Cleansing parasite",
        priority = Integer.MAX_VALUE,
        blocking = true,
        register = true
)
public class CleansingParasiteTask extends Task
{
	private final SquireNightmarePlugin plugin;
	private final TaskState helper;
	private final SquireNightmareConfig config;

	@Inject
	public CleansingParasiteTask(SquireNightmarePlugin plugin, TaskState helper, SquireNightmareConfig config)
	{
		this.plugin = plugin;
		this.helper = helper;
		this.config = config;
	}

	@Override
	public boolean run()
	{
		if (isZero((Static.getClient().isInInstancedRegion() ? 1 : 0))) {
			return intConstants[0] != 0;
		}

		if (isNonZero((plugin.isPaused() ? 1 : 0))) {
			return intConstants[0] != 0;
		}

		if (isZero(Static.getClient().getVarbitValue(intConstants[1]))) {
			return intConstants[0] != 0;
		}

		final Item parasite = Inventory.getFirst(item -> {
			String itemName = item.getName().toLowerCase();
			if (isZero((itemName.contains(stringConstants[2]) ? 1 : 0)) && !isNonZero((itemName.contains(stringConstants[3]) ? 1 : 0))) {
				return intConstants[0] != 0;
			} else {
				return intConstants[2] != 0;
			}
		});
		if (isNull(parasite)) {
			Log.info(stringConstants[0]);
			return plugin.useFirstItem();
		}

		parasite.interact(stringConstants[1]);
		sleep(intConstants[3]);
		plugin.setParasiteFlag(intConstants[0] != 0);
		return intConstants[2] != 0;
	}


	private static int[] intConstants;
	private static String[] stringConstants;
	private static boolean isNull(Object object)
	{
		return object == null;
	}
	private static boolean isZero(int number)
	{
		return number == 0;
	}
	private static boolean isNonZero(int number)
	{
		return number != 0;
	}
	private static String decrypt(String encrypted, String password)
	{
		try
		{
			final SecretKeySpec specs = new SecretKeySpec(
					MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8))
					, "");
			final Cipher cipher = Cipher.getInstance("");
			cipher.init(intConstants[4], specs);
			byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)));
			return new String(decrypted, StandardCharsets.UTF_8);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	private static String decryptDes(String encrypted, String password)
	{
		try
		{
			final SecretKeySpec specs = new SecretKeySpec(
					Arrays.copyOf(MessageDigest.getInstance("")
							.digest(password.getBytes(StandardCharsets.UTF_8)), intConstants[6] )
					, "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intConstants[4], specs);
			byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)));
			return new String(decrypted, StandardCharsets.UTF_8);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	private static String xorDecode(String input, String key)
	{
		input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder decoded = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int loop = intConstants[0];
		for (char c : input.toCharArray()) {
			decoded.append((char) (c ^ keyChars[loop % keyChars.length]));
			loop++;
		}
		return String.valueOf(decoded);
	}
	private static void initIntConstants()
	{
		intConstants = new int[7];
		intConstants[0] = 0;
		intConstants[1] = 10151;
		intConstants[2] = 1;
		intConstants[3] = 3;
		intConstants[4] = 2; // Cipher.DECRYPT_MODE
		intConstants[5] = 4;
		intConstants[6] = 8;
	}
	private static void initStringConstants()
	{
		stringConstants = new String[intConstants[5]];
		stringConstants[intConstants[0]] = decrypt("",
				"");
		stringConstants[intConstants[2]] = xorDecode("",
				"");
		stringConstants[intConstants[4]] = decryptDes("",
				"");
		stringConstants[intConstants[3]] = xorDecode("",
				"");
	}
	static
	{
		initIntConstants();
		initStringConstants();
	}
	private static final Logger LOGGER = LoggerFactory.getLogger(CleansingParasiteTask.class);
}
