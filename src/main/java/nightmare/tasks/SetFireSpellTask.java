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

import net.runelite.api.widgets.Widget;
import net.runelite.api.widgets.WidgetInfo;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.widgets.Widgets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@TaskDescriptor(
        name = "Setting fire spell",
        priority = Integer.MAX_VALUE,
        blocking = true
)
public class SetFireSpellTask extends NightmareBaseTask
{
    private static String[] strings;
    private static final Logger logger;
    // Packed id of the spell list widget: group 201, child 1
    private static final int spellListWidgetId;

    static
    {
        strings = new String[1];
        strings[0] = desDecrypt("", "");
        spellListWidgetId = 201 << 16 | 1;
        logger = LoggerFactory.getLogger(SetFireSpellTask.class);
    }

    @Inject
    protected SetFireSpellTask(SquireNightmareConfig config, SquireNightmarePlugin plugin, TotemGearChecker totemGearChecker, TaskState taskState) {
        super(config, plugin, totemGearChecker, taskState);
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
        if(!config.useFireSpells())
            return false;

        if (!plugin.isFireSpellPending())
            return false;

        EquipmentSetup setup = config.totemGear().selected(EquipmentSetup.class);
        if (!setup.isEquipped())
        {
            setup.swap();
            return true;
        }

        SpellInfo spell = config.fireSpell();
        Widget isDefensiveWidget = Widgets.get(WidgetInfo.COMBAT_DEFENSIVE_SPELL_BOX);
        if (isDefensiveWidget == null)
        {
            Widget spellList = Widgets.get(201, 1);
            if (spellList == null)
                return false;
            for (Widget widget : spellList.getChildren())
                if (widget.getActions() != null && widget.getActions().length > 0)
                {
                    if (widget.getActions()[0].equals(spell.getName()))
                    {
                        widget.interact(spell.getName());
                        plugin.setFireSpellPending(false);
                        return false;
                    }
                }
            return true;
        }
        isDefensiveWidget.interact(strings[0]);
        return true;
    }
}
