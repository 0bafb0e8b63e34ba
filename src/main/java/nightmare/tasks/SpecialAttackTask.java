package nightmare.tasks;

import gg.normetro.api.combat.CombatOptions;
import gg.normetro.client.plugins.fw.TaskDescriptor;
import gg.normetro.client.util.Log;
import gg.normetro.nightmare.SquireNightmareConfig;
import gg.normetro.nightmare.SquireNightmarePlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.client.game.ItemManager;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.magic.SpellBook;
import net.unethicalite.client.Static;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@TaskDescriptor(
	name = "Special Attack",
	priority = 6,
	blocking = true
)
public class SpecialAttackTask extends AttackNightmareTask
{
	@Inject
	public SpecialAttackTask(
		NightmareManager nightmareManager,
		Client client,
		SquireNightmareConfig config,
		SquireNightmarePlugin plugin,
		NightmareAssistant assistant,
		AreaManager areaManager,
		TotemGearChecker gearChecker,
		ItemManager itemManager
	)
	{
		super(nightmareManager, client, config, plugin, assistant, areaManager, gearChecker, itemManager);
	}

	@Override
	public EquipmentSetup getEquipment()
	{
		return this.config.specGear().selected(EquipmentSetup.class);
	}

	// Enum 906 maps weapon ids to their special attack cost in tenths of a percent
	private int getSpecCost()
	{
		int specWep = this.getEquipment().get(EquipmentInventorySlot.WEAPON);
		return Static.getClient().getEnum(906).getIntValue(specWep) / 10;
	}

	@Override
	public boolean shouldAttack()
	{
		if (!this.shouldSkipMove())
		{
			return false;
		}

		if (this.config.assistantMode())
		{
			return false;
		}

		NPC attackTarget = NPCs.getAll(SquireNightmarePlugin.HUSKS.stream().mapToInt(Integer::intValue).toArray())
			.stream()
			.filter(npc -> !npc.isDead())
			.min(Comparator.comparingDouble(npc -> Players.getLocal().getWorldLocation().distanceToHypotenuse(npc.getWorldLocation())))
			.orElse(null);

		if (targetNpc.getAnimation() == 8604
			|| attackTarget != null)
		{
			return false;
		}

		int specWep = this.getEquipment().get(EquipmentInventorySlot.WEAPON);

		// Only weapons listed in enum 906 have a special attack
		if (Arrays.stream(Static.getClient().getEnum(906).getKeys()).noneMatch(k -> k == specWep))
		{
			Log.warn(stringPool[0]);
			return false;
		}

		if (Players.getLocal().getInteracting() == null
			&& specWep == 24225)
		{
			return false;
		}

		final int CHARGE_THRESHOLD = SpellBook.Necromancy.DEATH_CHARGE.canCast() ? 4 : 3;
		int specCost = this.getSpecCost();
		int specEnergyLeft = CombatOptions.getSpecialAttackEnergy() - specCost;

		if (plugin.getPhase() == 5 && specEnergyLeft >= 0)
		{
			return this.prepareSpecWeapon();
		}

		if (plugin.getPhase() == 1 && specEnergyLeft >= 0 && this.isTargetAvailable())
		{
			return this.prepareSpecWeapon();
		}

		if (this.shouldSkipMove()
			&& this.isTargetAvailable()
			&& specEnergyLeft >= 50
			&& plugin.getPhase() > 1
			&& plugin.getPhase() <= CHARGE_THRESHOLD)
		{
			log.info(stringPool[1],
				plugin.getPhase(), CombatOptions.getSpecialAttackEnergy(), specCost, specEnergyLeft);
			if (this.isTargetAvailable())
			{
				return this.prepareSpecWeapon();
			}
		}

		return false;
	}

	private boolean prepareSpecWeapon()
	{
		if (Inventory.isFull() && Equipment.fromSlot(EquipmentInventorySlot.SHIELD) != null
			&& this.getEquipment().get(EquipmentInventorySlot.SHIELD) <= 0)
		{
			Item food = Inventory.getFirst(item -> item.hasAction(stringPool[11]));
			if (food == null)
			{
				log.info(stringPool[2]);
				Item secondaryWep = Inventory.getFirst(item -> item.getName().toLowerCase().contains(stringPool[10]));
				if (secondaryWep != null)
				{
					secondaryWep.drop();
					return true;
				}

				Log.warn(stringPool[3]);
				Item primaryWep = Inventory.getFirst(item ->
					item.getName().toLowerCase().contains(stringPool[8]) || item.getName().toLowerCase().contains(stringPool[9]));
				if (primaryWep != null)
				{
					primaryWep.interact(stringPool[4]);
					primaryWep.drop();
					return true;
				}

				Log.error(stringPool[5]);
				return false;
			}

			food.interact(stringPool[6]);
			return true;
		}

		if (!this.getEquipment().isEquipped())
		{
			this.getEquipment().swap();
		}

		if (!CombatOptions.isSpecialAttackActivated())
		{
			Combat.toggleSpec();
		}

		targetNpc.interact(stringPool[7]);
		return true;
	}

	private static void initIntPool() {
		intPool = new int[17];
		intPool[0] = (41 + 34 - -5 + 65 ^ 77 + 113 - 162 + 108) & (0xC9 ^ 0x89 ^ (0x66 ^ 0x3F) ^ -1);
		intPool[1] = -(~0x6824 & 0x7E25) & (~0x823 & 0x3FBF);
		intPool[2] = -(~0x5918 & 0x7959) & (~0x1014 & 0x33DE);
		intPool[3] = ~0x2048 & 0x7EE9;
		intPool[4] = 0xE ^ 0xA;
		intPool[5] = 3;
		intPool[6] = 0x19 ^ 0x1C;
		intPool[7] = 1;
		intPool[8] = 74 + 115 - 105 + 50 ^ 24 + 125 - 109 + 140;
		intPool[9] = 2;
		intPool[10] = 0x5E ^ 0x4E ^ (0x79 ^ 0x63);
		intPool[11] = 68 + 97 - 63 + 47 ^ 78 + 126 - 63 + 6;
		intPool[12] = 0x21 ^ 0x26;
		intPool[13] = 0x46 ^ 0x60 ^ (0x77 ^ 0x59);
		intPool[14] = 0xFC ^ 0xBC ^ (0x15 ^ 0x5C);
		intPool[15] = 0x91 ^ 0x9A;
		intPool[16] = 0x40 ^ 0x4C;
	}

	private static void initStringPool() {
		stringPool = new String[intPool[16]];
		stringPool[intPool[0]] = decryptXor("", "");
		stringPool[intPool[7]] = decryptDes("", "");
		stringPool[intPool[9]] = decryptDes("", "");
		stringPool[intPool[5]] = decryptDes("", "");
		stringPool[intPool[4]] = decryptDes("", "");
		stringPool[intPool[6]] = decryptXor("", "");
		stringPool[intPool[11]] = decryptDes("", "");
		stringPool[intPool[12]] = decryptDes("", "");
		stringPool[intPool[13]] = decryptDesAlt("", "");
		stringPool[intPool[14]] = decryptXor("", "");
		stringPool[intPool[10]] = decryptDes("", "");
		stringPool[intPool[15]] = decryptDes("", "");
	}

	// Base64-decodes the text and XORs it with the repeating key
	private static String decryptXor(final String str, final String key) {
		String value = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char c : value.toCharArray()) {
			sb.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(sb);
	}

	private static String decryptDes(final String str, final String key) {
		String result;
		try {
			MessageDigest md = MessageDigest.getInstance("");
			byte[] digestOfPassword = md.digest(key.getBytes(StandardCharsets.UTF_8));
			byte[] keyBytes = Arrays.copyOf(digestOfPassword, intPool[13]);
			SecretKey key2 = new SecretKeySpec(keyBytes, "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intPool[9], key2);
			byte[] plainText = cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)));
			result = new String(plainText, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	private static String decryptDesAlt(final String str, final String key) {
		String decryptedString;
		try {
			final MessageDigest md = MessageDigest.getInstance("");
			byte[] digestOfPassword = md.digest(key.getBytes(StandardCharsets.UTF_8));
			final SecretKey key2 = new SecretKeySpec(digestOfPassword, "");
			final Cipher cipher = Cipher.getInstance("");
			cipher.init(intPool[9], key2);
			byte[] plainText = cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)));
			decryptedString = new String(plainText, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			decryptedString = null;
		}
		return decryptedString;
	}

	private static int intPool[];
	private static String stringPool[];
	private static final Logger log;

	static {
		initIntPool();
		initStringPool();
		log = LoggerFactory.getLogger(SpecialAttackTask.class);
	}
}
