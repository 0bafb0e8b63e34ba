package nightmare.tasks;

import gg.normetro.nightmare.SquireNightmarePlugin;

import java.util.HashMap;

public class PluginIntMapE extends HashMap<Integer, Integer>
{
    final SquireNightmarePlugin plugin;
    private static int[] values;

    // Four fixed ids, all mapped to the same value
    public PluginIntMapE(final SquireNightmarePlugin plugin) {
        this.plugin = plugin;
        this.put(PluginIntMapE.values[0], PluginIntMapE.values[1]);
        this.put(PluginIntMapE.values[2], PluginIntMapE.values[1]);
        this.put(PluginIntMapE.values[3], PluginIntMapE.values[1]);
        this.put(PluginIntMapE.values[4], PluginIntMapE.values[1]);
    }

    static {
        initValues();
    }

    private static void initValues() {
        (PluginIntMapE.values = new int[5])[0] = -(~0x480 & 0xd85) & (~0 & 0x2ddf);
        PluginIntMapE.values[1] = ("   ".length() & ("   ".length() ^ -(0x1 ^ 0x0)));
        PluginIntMapE.values[2] = -(~0x3544 & 0x7545) & (~0x1b00 & 0x7fde);
        PluginIntMapE.values[3] = (0x36E1 & ~0x1200);
        PluginIntMapE.values[4] = (0x7FF5 & ~0x5B11);
    }
}
