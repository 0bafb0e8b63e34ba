package nightmare.tasks;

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
import javax.inject.Inject;

import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Skill;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@TaskDescriptor(
	name = "Emergency Teleport out",
	priority = Integer.MAX_VALUE,
	blocking = true
)
public class EmergencyTeleportTask extends Task
{
	private static final int LOW_HEALTH_THRESHOLD;
	private static final int IGNORED_ANIMATION;

	private final SquireNightmarePlugin plugin;
	private final SquireNightmareConfig config;
	private final TaskState context;
	private static final Logger LOG;
	private static int[] INTS;
	private static String[] STRINGS;

	static {
		initInts();
		initStrings();
		LOW_HEALTH_THRESHOLD = INTS[5];
		IGNORED_ANIMATION = INTS[3];
		LOG = LoggerFactory.getLogger(EmergencyTeleportTask.class);
	}

	@Inject
	public EmergencyTeleportTask(SquireNightmarePlugin plugin, SquireNightmareConfig config, TaskState context)
	{
		this.plugin = plugin;
		this.config = config;
		this.context = context;
	}

	private static boolean isZero(int i) {
		return i == 0;
	}

	private static String xorDecode(String encoded, String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = INTS[0];
		char[] chars = encoded.toCharArray();
		int length = chars.length;

		for (int i = INTS[0]; isLessThan(i, length); i++) {
			char c = chars[i];
			sb.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}

		return String.valueOf(sb);
	}

	private static boolean isNonZero(int i) {
		return i != 0;
	}

	private static boolean isPositive(int i) {
		return i > 0;
	}

	private static boolean isLessThan(int i, int i1) {
		return i < i1;
	}

	private static boolean isAtMost(int i, int i1) {
		return i <= i1;
	}

	private static boolean isEqual(int i, int i1) {
		return i == i1;
	}

	private static void initStrings() {
		STRINGS = new String[INTS[10]];
		STRINGS[INTS[0]] = xorDecode("", "");
		STRINGS[INTS[2]] = decryptAes("", "");
		STRINGS[INTS[7]] = xorDecode("", "");
		STRINGS[INTS[1]] = decryptDes("", "");
		STRINGS[INTS[8]] = decryptDes("", "");
		STRINGS[INTS[9]] = decryptAes("", "");
	}

	private static boolean isNull(Object o) {
		return o == null;
	}

	private static String decryptAes(String encrypted, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(INTS[7], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static boolean isNotEqual(int i, int i1) {
		return i != i1;
	}

	private static String decryptDes(String encrypted, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), INTS[11]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(INTS[7], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static boolean isNonPositive(int i) {
		return i <= 0;
	}

	@Override
	public boolean run()
	{
		NPC npc = SquireNightmarePlugin.findNearestNpc();
		if (isZero(Static.getClient().isInInstancedRegion() ? 1 : 0)) {
			return INTS[0] != 0;
		} else if (isNotEqual(Players.getLocal().getWorldLocation().getPlane(), INTS[1])) {
			return INTS[0] != 0;
		} else if (isNonZero(plugin.isObjectNearby() ? 1 : 0)) {
			return INTS[0] != 0;
		} else if (isNonZero(config.assistantMode() ? 1 : 0)) {
			return INTS[0] != 0;
		} else if (isNull(npc)) {
			return INTS[0] != 0;
		} else {
			String[] ss = new String[INTS[2]];
			ss[INTS[0]] = STRINGS[INTS[0]];
			if (isNonZero(npc.hasAction(ss) ? 1 : 0)) {
				return INTS[0] != 0;
			} else if (isEqual(npc.getAnimation(), IGNORED_ANIMATION)) {
				return INTS[0] != 0;
			} else if (isEqual(npc.getAnimation(), INTS[4])) {
				return INTS[0] != 0;
			} else if (isNonZero(npc.isDead() ? 1 : 0)) {
				return INTS[0] != 0;
			} else {
				int count = Inventory.getCount(INTS[2] != 0, item -> {
					String[] ss1 = new String[INTS[2]];
					ss1[INTS[0]] = STRINGS[INTS[9]];
					return item.hasAction(ss1);
				});
				Item first = Inventory.getFirst(item -> {
					String s = item.getName().toLowerCase();
					return ((isZero(s.contains(STRINGS[INTS[7]]) ? 1 : 0) && isZero(s.contains(STRINGS[INTS[1]]) ? 1 : 0) && !isNonZero(s.contains(STRINGS[INTS[8]]) ? 1 : 0) ? INTS[0] : INTS[2]) & 1) != 0;
				});
				// Stay while counted items remain with the matched item or prayer left, while health is above the threshold, or for the excluded NPC id
				if ((isPositive(count) && (!isNull(first) || !isNonPositive(Skills.getBoostedLevel(Skill.PRAYER)))) || !isAtMost(Combat.getCurrentHealth(), LOW_HEALTH_THRESHOLD) || !isNotEqual(npc.getId(), INTS[6])) {
					return INTS[0] != 0;
				} else {
					Log.warn(STRINGS[INTS[2]]);
					return plugin.useFirstItem();
				}
			}
		}
	}

	private static void initInts() {
		INTS = new int[12];
		INTS[0] = (0x8B ^ 0xAE ^ (0x74 ^ 0)) & (8 ^ 0x19 ^ (0xFB ^ 0xBB) ^ -" ".length());
		INTS[1] = "   ".length();
		INTS[2] = " ".length();
		INTS[3] = -(~0x43A2 & 0x47BE) & (~0x1240 & 0x37FF);
		INTS[4] = ~0x1C00 & 0x3D9C;
		INTS[5] = 0x53 ^ 0x58 ^ (3 ^ 0x11);
		INTS[6] = ~0x4061 & 0x6BF3;
		INTS[7] = "  ".length();
		INTS[8] = 0x5D ^ 0x59;
		INTS[9] = 0x62 ^ 0x67;
		INTS[10] = 0x36 ^ 0x2C ^ (0x80 ^ 0x9C);
		INTS[11] = 0x67 ^ 0x43 ^ (0x5C ^ 0x70);
	}
}
