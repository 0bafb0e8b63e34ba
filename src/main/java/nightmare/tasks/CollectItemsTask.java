package nightmare.tasks;

import gg.normetro.client.plugins.fw.TaskDescriptor;
import gg.normetro.client.util.Log;
import gg.normetro.nightmare.SquireNightmareConfig;
import gg.normetro.nightmare.SquireNightmarePlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.WidgetHiddenChanged;
import net.runelite.api.util.Text;
import net.runelite.api.widgets.Widget;
import net.runelite.api.widgets.WidgetInfo;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.widgets.Widgets;
import net.unethicalite.client.Static;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@TaskDescriptor(name = "Collecting items", priority = Integer.MAX_VALUE - 1, blocking = true, register = true)
public class CollectItemsTask extends NightmareBaseTask
{

	// Base64-decodes the input, then XORs it with the repeating key
	private static String decodeXor(final String encoded, final String key){
		String decodedStr = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();
		char[] keysList = key.toCharArray();
		int count = intConstants[1];
		for (char ch: decodedStr.toCharArray()) {
			result.append((char) (ch ^ keysList[count % keysList.length]));
			count++;
		}
		return String.valueOf(result);
	}

	private static boolean isNonZero(int check) {
		return check != 0;
	}

	private static boolean lessThan(int val1, int val2) {
		return val1 < val2;
	}

	private static boolean isZero(int check) {
		return check == 0;
	}

	// DES-decrypts the Base64 input with a key cut from a digest of the second argument
	private static String decryptDes(final String encoded, final String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[10]), "DES");
			Cipher desCipher = Cipher.getInstance("DES");
			desCipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(desCipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static void initInts() {
		intConstants = new int[33];
		intConstants[0] = " ".length();
		intConstants[1] = 0;
		intConstants[2] = ~0x7625 & 0x25a762f;
		intConstants[3] = -(~0x210 & 0xaf2) & (~0x100 & 0x25a09e7);
		intConstants[4] = "  ".length();
		intConstants[5] = "   ".length();
		intConstants[6] = 0x52 ^ 0x56;
		intConstants[7] = 0x36 ^ 0x33;
		intConstants[8] = 6;
		intConstants[9] = 7;
		intConstants[10] = 8;
		intConstants[11] = 9;
		intConstants[12] = 0x76 ^ 0x7C;
		intConstants[13] = 11;
		intConstants[14] = 12;
		intConstants[15] = 13;
		intConstants[16] = 14;
		intConstants[17] = -(~0x3503 & 0x3d5b) & (~0x2008 & 0x7fdf);
		intConstants[18] = -(~0x188c & 0x7bcd) & (~0x424 & 0x77ff);
		intConstants[19] = 15;
		intConstants[20] = 16;
		intConstants[21] = 17;
		intConstants[22] = 18;
		intConstants[23] = 19;
		intConstants[24] = 20;
		intConstants[25] = 21;
		intConstants[26] = 22;
		intConstants[27] = 23;
		intConstants[28] = 24;
		intConstants[29] = ~0x44f4 & 0x25a44f7;
		intConstants[30] = -(~0x40b0 & 0x60b5) & (~0x5118 & 0x7fff);
		intConstants[31] = -(~0x4080 & 0x49cf) & (~0x80 & 0x2fff);
		intConstants[32] = 25;
	}

	private static boolean isNotNull(Object check) {
		return check != null;
	}

	// Decrypts the Base64 input with a key made from the full digest of the second argument
	private static String decryptCipher(String encoded, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static final int widget1Id;

	private static final int unusedId;

	private static final int widgetId;

	private static final WorldPoint destination;

	private static final Logger LOG;

	private static boolean isNull(Object check) {
		return check == null;
	}

	private static boolean notSame(Object a, Object b) {
		return a != b;
	}

	private static String[] stringConstants;

	private final Set<Item> collectedItems = new HashSet<>();

	private static int[] intConstants;

	private final RunePouchChecker runePouchChecker;

	@Inject
	protected CollectItemsTask(SquireNightmareConfig config, SquireNightmarePlugin plugin, TotemGearChecker checker, TaskState taskState, RunePouchChecker pouchChecker, Client client) {
		super(config, plugin, checker, taskState);
		this.client = client;
		this.runePouchChecker = pouchChecker;
	}

	private final Client client;

	private static void initStrings() {
		stringConstants = new String[intConstants[32]];
		stringConstants[intConstants[1]] = decryptCipher("", "");
		stringConstants[intConstants[0]] = decodeXor("", "");
		stringConstants[intConstants[4]] = decryptDes("", "");
		stringConstants[intConstants[5]] = decryptDes("", "");
		stringConstants[intConstants[6]] = decryptCipher("", "");
		stringConstants[intConstants[7]] = decryptDes("", "");
		stringConstants[intConstants[8]] = decryptDes("", "");
		stringConstants[intConstants[9]] = decodeXor("", "");
		stringConstants[intConstants[10]] = decryptCipher("", "");
		stringConstants[intConstants[11]] = decryptCipher("", "");
		stringConstants[intConstants[12]] = decodeXor("", "");
		stringConstants[intConstants[13]] = decryptDes("", "");
		stringConstants[intConstants[14]] = decodeXor("", "");
		stringConstants[intConstants[15]] = decryptCipher("", "");
		stringConstants[intConstants[16]] = decodeXor("", "");
		stringConstants[intConstants[19]] = decodeXor("", "");
		stringConstants[intConstants[20]] = decryptDes("", "");
		stringConstants[intConstants[21]] = decryptCipher("", "");
		stringConstants[intConstants[22]] = decodeXor("", "");
		stringConstants[intConstants[23]] = decodeXor("", "");
		stringConstants[intConstants[24]] = decryptCipher("", "");
		stringConstants[intConstants[25]] = decryptDes("", "");
		stringConstants[intConstants[26]] = decryptDes("", "");
		stringConstants[intConstants[27]] = decodeXor("", "");
		stringConstants[intConstants[28]] = decryptCipher("", "");
	}

	static {
		initInts();
		initStrings();
		widget1Id = intConstants[3];
		unusedId = intConstants[29];
		widgetId = intConstants[2];
		LOG = LoggerFactory.getLogger(CollectItemsTask.class);
		destination = new WorldPoint(intConstants[30], intConstants[31], intConstants[0]);
	}

	@Subscribe
	private void onChatMessage(ChatMessage event)
	{
		if (notSame(event.getType(), ChatMessageType.GAMEMESSAGE)) {
			return;
		}
		if (isNonZero(event.getMessage().contains(stringConstants[intConstants[22]]) ? 1 : 0) && isNonZero(Inventory.isFull() ? 1 : 0)) {
			runePouchChecker.usePouchRunes();
			"".length();
			if (isZero(Inventory.isFull() ? 1 : 0)) {
				return;
			}
			EquipmentSetup loadout = config.bankLoadout().selected(BankLoadout.class).getEquipmentSetup();
			for (Item loadoutItem : isNull(loadout) ? List.<Item>of() : loadout.getInventoryItems()) {
				loadoutItem.interact((new String[] {stringConstants[intConstants[23]], stringConstants[intConstants[24]], stringConstants[intConstants[25]]}));
				sleep(intConstants[0]);
				"".length();
				if (" ".length() == 0) {
					return;
				}
			}
			if (isZero(Inventory.isFull() ? 1 : 0)) {
				return;
			}
			if (isNonZero(Inventory.contains((new int[] {intConstants[18], intConstants[17]})) ? 1 : 0)) {
				Item first = Inventory.getFirst((new int[] {intConstants[18], intConstants[17]}));
				if (isNotNull(first)) {
					first.interact(stringConstants[intConstants[26]]);
				}
			}
		}
	}

	@Subscribe
	private void onWidgetHiddenChanged(WidgetHiddenChanged event)
	{
		if (isNotNull(event.getWidget().getText()) && isNonZero(Text.sanitizeMultilineText(event.getWidget().getText().toLowerCase()).contains(stringConstants[intConstants[15]]) ? 1 : 0)) {
			LOG.info(stringConstants[intConstants[16]]);
			fetchItem();
			"".length();
		}
	}

	public boolean fetchItem() {
		if (isNonZero(config.useFireSpells() ? 1 : 0)) {
			plugin.setFireSpellPending(intConstants[0] != 0);
		}
		plugin.setCollectingItems(intConstants[1] != 0);
		Item itemType = Inventory.getFirst((new int[] {intConstants[17], intConstants[18]}));
		if (isNull(itemType)) {
			Log.warn(stringConstants[intConstants[19]]);
		}

		plugin.setItemsCollected(intConstants[0] != 0);

		if (isNotNull(itemType)) {
			itemType.interact((new String[] {stringConstants[intConstants[20]], stringConstants[intConstants[21]]}));
		}
		return (intConstants[0] != 0);
	}

	@Override
	public boolean doTask() {
		if (isZero(plugin.isCollectingItems() ? 1 : 0)) {
			if (isNonZero(plugin.isChatFlag() ? 1 : 0) && !plugin.isItemsCollected() && isZero(Static.getClient().isInInstancedRegion() ? 1 : 0)) {
				plugin.setCollectingItems(intConstants[0] != 0);
				plugin.setFighting(intConstants[1] != 0);
				return (intConstants[0] != 0);
			}
			return (intConstants[1] != 0);
		}
		Widget dialog = client.getWidget(widgetId);
		Widget dialog2 = client.getWidget(widget1Id);
		Widget npcDialog = Static.getClient().getWidget(WidgetInfo.DIALOG_NPC_TEXT);
		NPC nearest = NPCs.getNearest(npc -> ((npc.getName().contains(stringConstants[intConstants[27]])) && (isNonZero(npc.hasAction((new String[] {stringConstants[intConstants[28]]})) ? 1 : 0))) ? (intConstants[0] != 0) : (intConstants[1] != 0));
		if (isNotNull(nearest) && !isZero(Reachable.isInteractable(nearest) ? 1 : 0)) {
			if (isZero(Widgets.isVisible(dialog2) ? 1 : 0) && isZero(Widgets.isVisible(dialog) ? 1 : 0) && isZero(Widgets.isVisible(npcDialog) ? 1 : 0) && isZero(Dialog.isOpen() ? 1 : 0)) {
				nearest.interact(stringConstants[intConstants[1]]);
			}
			EquipmentSetup loadout = config.bankLoadout().selected(BankLoadout.class).getEquipmentSetup();
			if (isNull(loadout)) {
				LOG.info(stringConstants[intConstants[0]]);
				return (intConstants[1] != 0);
			}
			if (isZero(loadout.isEquipped() ? 1 : 0)) {
				LOG.info(stringConstants[intConstants[4]]);
				loadout.swap();
				sleep(intConstants[4]);
				for (Item bankItem : loadout.getInventoryItems()) {
					bankItem.interact((new String[] {stringConstants[intConstants[5]], stringConstants[intConstants[6]], stringConstants[intConstants[7]]}));
					sleep(intConstants[0]);
					"".length();
					if (" ".length() < 0) {
						return (intConstants[1] != 0);
					}
				}
			}
			loadout.swap();
			sleep(intConstants[4]);
			if (isNonZero(runePouchChecker.usePouchRunes() ? 1 : 0)) {
				sleep(intConstants[0]);
				return (intConstants[0] != 0);
			}
			if (isNonZero(Widgets.isVisible(dialog) ? 1 : 0)) {
				String dialogText = dialog.getText();
				String[] parts = dialogText.split(stringConstants[intConstants[8]]);
				LOG.info(stringConstants[intConstants[9]], dialogText);
				LOG.info(stringConstants[intConstants[10]], Arrays.stream(parts).collect(Collectors.toList()));
				if (isNonZero(parts[intConstants[1]].contains(stringConstants[intConstants[11]]) ? 1 : 0)) {
					LOG.info(stringConstants[intConstants[12]]);
					fetchItem();
					"".length();
					return (intConstants[0] != 0);
				}
			}
			if (isNonZero(Widgets.isVisible(dialog2) ? 1 : 0)) {
				dialog2.interact((new String[] {stringConstants[intConstants[13]], stringConstants[intConstants[14]]}));
				if (isNonZero(Bank.isPinWindowOpen() ? 1 : 0)) {
					return Bank.enterBankPin();
				}
				return (intConstants[0] != 0);
			}
			return (intConstants[0] != 0);
		}

		Movement.walkTo(destination);

		"".length();
		return (intConstants[0] != 0);
	}

}
