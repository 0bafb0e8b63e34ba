package nightmare.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDescriptor;
import gg.normetro.nightmare.SquireNightmareConfig;
import gg.normetro.nightmare.SquireNightmarePlugin;

import lombok.extern.slf4j.Slf4j;

import net.runelite.api.NPC;
import net.unethicalite.client.Static;

// intPool[0]: 0
// intPool[1]: 1
// intPool[2]: 4
@Slf4j
@TaskDescriptor(
        name = "Looting",
        priority = 500,
        blocking = true
)
public class LootingTask extends Task {
	private final SquireNightmarePlugin plugin;
	private final NightmareManager state;
	private final SquireNightmareConfig config;
	private final TaskState looter;

	@Inject
	public LootingTask(SquireNightmarePlugin plugin, NightmareManager state, SquireNightmareConfig config, TaskState looter) {
		this.plugin = plugin;
		this.state = state;
		this.config = config;
		this.looter = looter;
	}

	@Override
	public boolean run() {
		if (isZero(Static.getClient().isInInstancedRegion() ? 1 : 0))
			return intPool[0] != 0;

		if (isNonZero(config.assistantMode() ? 1 : 0))
			return intPool[0] != 0;

		NPC npc = SquireNightmarePlugin.findNearestNpc();

		if (isNull(npc))
			return intPool[0] != 0;

		String[] actions = new String[intPool[1]];
		actions[intPool[0]] = stringPool[intPool[0]];
		if (isZero(npc.hasAction(actions) ? 1 : 0))
			return intPool[0] != 0;

		boolean success = looter.loot();
		sleep(intPool[2]);
		return success;
	}

	private static boolean isNull(Object o) { return o == null; }
	private static boolean isZero(int i) { return i == 0; }
	private static boolean isNonZero(int i) { return i != 0; }
	private static boolean isLessThan(int a, int b) { return a < b; }

	// --- String pool --- //

	private static String[] stringPool;
	private static int[] intPool;

	private static void initIntPool() {
		final int p0 = 3;
		intPool = new int[3];
		intPool[0] = (p0 ^ 0x6f ^ (p0 ^ 0x4d)) & (20 + 40 - 45 + 210 ^ 125 + 109 - 134 + 95 ^ -" ".length());
		intPool[1] = " ".length();
		intPool[2] = 0x6c ^ 0x5b ^ (0x4c ^ 0x7f);
	}

	private static void initStringPool() {
		stringPool = new String[intPool[1]];
		stringPool[intPool[0]] = xorDecode("", "");
	}

	static { initIntPool(); initStringPool(); }

	// Base64-decodes the secret, then XORs it with the repeating keyword
	private static String xorDecode(String secret, String keyword) {
		secret = new String(java.util.Base64.getDecoder().decode(secret.getBytes(java.nio.charset.StandardCharsets.UTF_8)), java.nio.charset.StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();
		char[] keyChars = keyword.toCharArray();
		int keyIndex = intPool[0];
		char[] secretChars = secret.toCharArray();
		int length = secretChars.length;

		for (int i = intPool[0]; isLessThan(i, length); ++i) {
			char c = secretChars[i];
			result.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
			++keyIndex;
		}

		return String.valueOf(result);
	}
}
