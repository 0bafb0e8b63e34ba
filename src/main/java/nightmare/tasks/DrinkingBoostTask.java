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

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;

@TaskDescriptor(
        name = "Drinking boost"
        , priority = 11
)
public class DrinkingBoostTask extends Task
{
	private final Client client;
	private final SquireNightmarePlugin plugin;
	private final SquireNightmareConfig config;

	@Inject
	public DrinkingBoostTask(Client client, SquireNightmarePlugin plugin, SquireNightmareConfig config)
	{
		this.client = client;
		this.plugin = plugin;
		this.config = config;
	}

	@Override
	public boolean run()
	{
		if (isNonZero((config.assistantMode() ? 1 : 0))) {
			return intConstants[0] != 0;
		}

		if (isZero((client.isInInstancedRegion() ? 1 : 0))) {
			return intConstants[0] != 0;
		}

		if (isNonZero((plugin.isPaused() ? 1 : 0))) {
			return intConstants[0] != 0;
		}

		final Item boost = Inventory.getFirst(item -> {
			if (isZero((item.getName().toLowerCase().contains(stringConstants[4]) ? 1 : 0)) && !isNonZero((item.getName().toLowerCase().contains(stringConstants[5]) ? 1 : 0))) {
				return intConstants[0] != 0;
			} else {
				return intConstants[2] != 0;
			}
		});

		if (isNull(boost)) {
			return intConstants[0] != 0;
		}

		int strengthLevel = Skills.getLevel(Skill.STRENGTH);
		int strength = (int) (0.5 * getBoost(Skill.STRENGTH));

		if (isAtLeast(strengthLevel + strength, Skills.getBoostedLevel(Skill.STRENGTH))) {
			boost.interact(stringConstants[0]);
			sleep(intConstants[1]);
			return intConstants[2] != 0;
		}

		int attackLevel = Skills.getLevel(Skill.ATTACK);
		int attack = (int) (0.5 * getBoost(Skill.ATTACK));

		if (isNonZero(Inventory.contains(item -> item.getName().toLowerCase().contains(stringConstants[3]) && isAtLeast(attackLevel + attack, Skills.getBoostedLevel(Skill.ATTACK))) ? 1 : 0)) {
			final Item superCombat = Inventory.getFirst(item -> item.getName().toLowerCase().contains(stringConstants[2]));
			superCombat.interact(stringConstants[1]);
			sleep(intConstants[1]);
			return intConstants[2] != 0;
		}

		return intConstants[0] != 0;
	}

	public int getBoost(Skill key)
	{
		return intConstants[3] + Skills.getLevel(key) * intConstants[4] / intConstants[5];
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
	private static boolean isAtLeast(final int a, final int b)
	{
		return a >= b;
	}
	private static String decryptDes(String encrypted, String password)
	{
		try
		{
			final SecretKeySpec specs = new SecretKeySpec(
					Arrays.copyOf(MessageDigest.getInstance("")
							.digest(password.getBytes(StandardCharsets.UTF_8)), intConstants[9] )
					, "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intConstants[6], specs);
			byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)));
			return new String(decrypted, StandardCharsets.UTF_8);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	private static String decrypt(String encrypted, String password)
	{
		try
		{
			final SecretKeySpec specs = new SecretKeySpec(
					MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8))
					, "");
			final Cipher cipher = Cipher.getInstance("");
			cipher.init(intConstants[6], specs);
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
	private static void initStringConstants()
	{
		stringConstants = new String[intConstants[8]];
		stringConstants[intConstants[0]] = decryptDes("",
				"");
		stringConstants[intConstants[2]] = xorDecode("",
				"");
		stringConstants[intConstants[6]] = xorDecode("",
				"");
		stringConstants[intConstants[1]] = decrypt("",
				"");
		stringConstants[intConstants[7]] = decrypt("",
				"");
		stringConstants[intConstants[3]] = xorDecode("",
				"");
	}
	private static void initIntConstants()
	{
		intConstants = new int[10];
		intConstants[0] = 0;
		intConstants[1] = 3;
		intConstants[2] = 1;
		intConstants[3] = 5;
		intConstants[4] = 15;
		intConstants[5] = 100;
		intConstants[6] = 2; // Cipher.DECRYPT_MODE
		intConstants[7] = 4;
		intConstants[8] = 6;
		intConstants[9] = 8;
	}
	static
	{
		initIntConstants();
		initStringConstants();
	}
}
