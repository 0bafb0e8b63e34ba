package gg.normetro.nightmare;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import gg.normetro.client.Squire;

import java.lang.reflect.Method;
import java.util.Properties;

import net.runelite.client.config.ConfigItem;
import nightmare.tasks.SpellInfo;

import org.junit.jupiter.api.Test;

class PluginSettingsTest extends PluginTestBase {
    @Test
    void providedConfigAnswersStoredValuesElseDefaults() {
        Properties stored = new Properties();
        stored.setProperty("squirenightmare.eatAt", "30");
        squire = Squire.start(SquireNightmarePlugin.class, stored);

        SquireNightmareConfig config = squire.getInjector().getInstance(SquireNightmareConfig.class);
        assertEquals(30, config.eatAt());
        assertEquals(4, config.minimumFood());

        // The plugin's own config reads the store live
        setConfig("fireSpell", "FIRE_WAVE");
        assertEquals(SpellInfo.FIRE_WAVE, ((SquireNightmarePlugin) squire.getPlugin()).getConfig().fireSpell());
    }

    // A stored value reaches an item only under the item's name; the tasks dereference every item
    @Test
    void everyItemIsStoredUnderItsNameAndHasADefault() throws Exception {
        for (Method item : SquireNightmareConfig.class.getDeclaredMethods()) {
            assertEquals(item.getName(), item.getAnnotation(ConfigItem.class).keyName());
            assertNotNull(item.invoke(plugin.getConfig()), item.getName());
        }
    }
}
