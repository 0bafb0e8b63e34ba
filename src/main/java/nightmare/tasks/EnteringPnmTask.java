package nightmare.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDescriptor;
import gg.normetro.client.util.Log;
import gg.normetro.nightmare.SquireNightmareConfig;
import gg.normetro.nightmare.SquireNightmarePlugin;

import lombok.extern.slf4j.Slf4j;

import net.runelite.api.TileObject;
import net.runelite.api.util.Text;
import net.runelite.api.widgets.Widget;
import net.runelite.api.widgets.WidgetInfo;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.widgets.Widgets;
import net.unethicalite.client.Static;

// intPool[0]: 0
// intPool[1]: 1
// intPool[2]: 2
// intPool[3]: 3
// intPool[4]: 4
// intPool[5]: 5
// intPool[6]: 6
// intPool[7]: 7
// intPool[8]: 8
// intPool[9]: 9
// intPool[10]: 10
// intPool[11]: 11
@Slf4j
@TaskDescriptor(
        name = "Entering PNM",
        priority = 500,
        blocking = true
)
public class EnteringPnmTask extends OutsideTask {
	private static final String dialogTag;
	private static final String dialogKey;

	@Inject
	protected EnteringPnmTask(
			SquireNightmareConfig config,
			SquireNightmarePlugin plugin,
			TotemGearChecker totemGearChecker,
			TaskState looter
	) {
		super(config, plugin, totemGearChecker, looter);
	}

	@Override
	public boolean doTask() {
		if (isNonZero(plugin.isFighting() ? 1 : 0))
			return intPool[0] != 0;

		if (isNonZero(plugin.isDialogOpen() ? 1 : 0))
			return intPool[0] != 0;

		TileObject portal = TileObjects.getNearest(e -> e.getName().contains(stringPool[intPool[8]]));
		Widget npcDialogWidget = Static.getClient().getWidget(WidgetInfo.DIALOG_NPC_TEXT);

		if (isNotNull(portal) && isZero(Dialog.isOpen() ? 1 : 0) && isZero(Widgets.isVisible(npcDialogWidget) ? 1 : 0)) {
			portal.interact(stringPool[intPool[0]]);
			return intPool[1] != 0;
		}

		if (isNonZero(Widgets.isVisible(npcDialogWidget) ? 1 : 0)) {
			String text = Dialog.getText();
			String npcText = Text.sanitizeMultilineText(text);
			String sanitizedDialog = Text.sanitizeMultilineText(npcDialogWidget.getText());

			Log.info(stringPool[intPool[1]], npcText, sanitizedDialog);

			if (isNonZero(npcText.toLowerCase().contains(stringPool[intPool[2]]) ? 1 : 0)
					|| isNonZero(sanitizedDialog.toLowerCase().contains(stringPool[intPool[3]]) ? 1 : 0)) {
				Log.info(stringPool[intPool[4]]);
				Dialog.close();
				plugin.setDialogOpen(intPool[1] != 0);
				return intPool[1] != 0;
			}

			Widget npcName = Static.getClient().getWidget(WidgetInfo.DIALOG_NPC_NAME);

			if (isNonZero(Widgets.isVisible(npcDialogWidget) ? 1 : 0)) {
				String finalNpcName = npcName.getText();
				Log.info(stringPool[intPool[5]], finalNpcName, sanitizedDialog);
			}


			if (isNonZero(Dialog.isViewingOptions() ? 1 : 0)) {
				if (isNonZero(Dialog.hasOption(stringPool[intPool[6]]) ? 1 : 0)) {
					Dialog.chooseOption(intPool[2]);
					return intPool[1] != 0;
				}

				if (isNonZero(Dialog.hasOption(stringPool[intPool[7]]) ? 1 : 0)) {
					Dialog.chooseOption(intPool[1]);
					return intPool[1] != 0;
				}
			}

			if (isNonZero(Dialog.canContinue() ? 1 : 0)) {
				Dialog.continueSpace();
				return intPool[1] != 0;
			}
		}

		return intPool[0] != 0;
	}

	private static boolean isNotNull(Object o) { return o != null; }
	private static boolean isZero(int i) { return i == 0; }
	private static boolean isNonZero(int i) { return i != 0; }
	private static boolean isLessThan(int a, int b) { return a < b; }

	// --- String pool --- //

	private static String[] stringPool;
	private static int[] intPool;

	private static void initIntPool() {
		final int p0 = 3;
		intPool = new int[12];
		intPool[0] = (p0 ^ 0x29 ^ (p0 ^ 0xa3 ^ 0x8a)) & (40 + 13 - -56 + 37 ^ 43 + 136 - 174 + 155 ^ -" ".length());
		intPool[1] = " ".length();
		intPool[2] = "  ".length();
		intPool[3] = "   ".length();
		intPool[4] = 0xa5 ^ 0xa1;
		intPool[5] = 0x26 ^ 0x23;
		intPool[6] = 0x9d ^ 0x9b;
		intPool[7] = 0x3b ^ 0x72 ^ (0xf8 ^ 0xb6);
		intPool[8] = 0x71 ^ 0x79;
		intPool[9] = 0x6f ^ 0x66;
		intPool[10] = 0x1d ^ 0x17;
		intPool[11] = 90 + 46 - 72 + 65 ^ 99 + 137 - 142 + 44;
	}

	private static void initStringPool() {
		stringPool = new String[intPool[11]];
		stringPool[intPool[0]] = xorDecode("", "");
		stringPool[intPool[1]] = xorDecode("", "");
		stringPool[intPool[2]] = decryptCipher("", "");
		stringPool[intPool[3]] = decryptDes("", "");
		stringPool[intPool[4]] = decryptCipher("", "");
		stringPool[intPool[5]] = decryptCipher("", "");
		stringPool[intPool[6]] = decryptDes("", "");
		stringPool[intPool[7]] = decryptDes("", "");
		stringPool[intPool[8]] = xorDecode("", "");
		stringPool[intPool[9]] = decryptDes("", "");
		stringPool[intPool[10]] = xorDecode("", "");
	}

	static {
		initIntPool();
		initStringPool();
		dialogTag = stringPool[intPool[9]];
		dialogKey = stringPool[intPool[10]];
	}

	private static String decryptDes(String secret, String keyword) {
		try { javax.crypto.spec.SecretKeySpec key = new javax.crypto.spec.SecretKeySpec(java.util.Arrays.copyOf(java.security.MessageDigest.getInstance("").digest(keyword.getBytes(java.nio.charset.StandardCharsets.UTF_8)), intPool[8]), "DES"); javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("DES"); cipher.init(intPool[2], key); return new String(cipher.doFinal(java.util.Base64.getDecoder().decode(secret.getBytes(java.nio.charset.StandardCharsets.UTF_8))), java.nio.charset.StandardCharsets.UTF_8); } catch (Exception e) { e.printStackTrace(); return null; }
	}

	private static String decryptCipher(String secret, String keyword) {
		try { javax.crypto.spec.SecretKeySpec key = new javax.crypto.spec.SecretKeySpec(java.security.MessageDigest.getInstance("").digest(keyword.getBytes(java.nio.charset.StandardCharsets.UTF_8)), ""); javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance(""); cipher.init(intPool[2], key); return new String(cipher.doFinal(java.util.Base64.getDecoder().decode(secret.getBytes(java.nio.charset.StandardCharsets.UTF_8))), java.nio.charset.StandardCharsets.UTF_8); } catch (Exception e) { e.printStackTrace(); return null; }
	}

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
