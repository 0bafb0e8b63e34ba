package gg.normetro.nightmare;

import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;

import nightmare.tasks.SpellInfo;

@ConfigGroup("squirenightmare")
public interface SquireNightmareConfig {
    @ConfigItem(keyName = "assistantMode", name = "Assistant mode", description = "Only assist: attack, move and loot by hand")
    default boolean assistantMode() {
        return false;
    }

    @ConfigItem(keyName = "enableBanking", name = "Enable banking", description = "Walk to the bank and restock between kills")
    default boolean enableBanking() {
        return true;
    }

    @ConfigItem(keyName = "bankLoadout", name = "Bank loadout", description = "The loadout withdrawn at the bank")
    default ConfigStorageBox<BankLoadout> bankLoadout() {
        return new ConfigStorageBox<>();
    }

    @ConfigItem(keyName = "bankFood", name = "Bank food", description = "Food eaten at the bank to heal up")
    default String bankFood() {
        return "Shark";
    }

    @ConfigItem(keyName = "minimumFood", name = "Minimum food", description = "Leave to restock below this much food")
    default int minimumFood() {
        return 4;
    }

    @ConfigItem(keyName = "teleportCleanse", name = "Minimum cure doses", description = "Leave to restock below this many cure doses")
    default int teleportCleanse() {
        return 1;
    }

    @ConfigItem(keyName = "continueWithNoPots", name = "Continue with no potions", description = "Start a kill with no prayer potions left")
    default boolean continueWithNoPots() {
        return false;
    }

    @ConfigItem(keyName = "eatAt", name = "Eat at", description = "Eat below this much health")
    default int eatAt() {
        return 50;
    }

    @ConfigItem(keyName = "eatAtFinal", name = "Eat at in the last phase", description = "Eat below this much health in the last phase")
    default int eatAtFinal() {
        return 70;
    }

    @ConfigItem(keyName = "restorePrayerAt", name = "Restore prayer at", description = "Drink a prayer restore below these prayer points")
    default int restorePrayerAt() {
        return 20;
    }

    @ConfigItem(keyName = "hopBeforeEntering", name = "Hop before entering", description = "Hop to another world before entering")
    default boolean hopBeforeEntering() {
        return false;
    }

    @ConfigItem(keyName = "useFireSpells", name = "Use fire spells", description = "Autocast a fire spell on the totems")
    default boolean useFireSpells() {
        return false;
    }

    @ConfigItem(keyName = "fireSpell", name = "Fire spell", description = "The fire spell to autocast")
    default SpellInfo fireSpell() {
        return SpellInfo.FIRE_SURGE;
    }

    @ConfigItem(keyName = "totemGear", name = "Totem gear", description = "Gear for the totems")
    default ConfigStorageBox<EquipmentSetup> totemGear() {
        return new ConfigStorageBox<>();
    }

    @ConfigItem(keyName = "huskGear", name = "Husk gear", description = "Gear for the husks")
    default ConfigStorageBox<EquipmentSetup> huskGear() {
        return new ConfigStorageBox<>();
    }

    @ConfigItem(keyName = "parasiteGear", name = "Parasite gear", description = "Gear for the parasite")
    default ConfigStorageBox<EquipmentSetup> parasiteGear() {
        return new ConfigStorageBox<>();
    }

    @ConfigItem(keyName = "sleepwalkerGear", name = "Sleepwalker gear", description = "Gear for the sleepwalkers")
    default ConfigStorageBox<EquipmentSetup> sleepwalkerGear() {
        return new ConfigStorageBox<>();
    }

    @ConfigItem(keyName = "specGear", name = "Special attack gear", description = "Gear for the special attack")
    default ConfigStorageBox<EquipmentSetup> specGear() {
        return new ConfigStorageBox<>();
    }
}
