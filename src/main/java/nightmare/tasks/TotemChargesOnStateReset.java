package nightmare.tasks;

import gg.normetro.nightmare.SquireNightmarePlugin;

import java.util.HashMap;

public class TotemChargesOnStateReset extends HashMap<Integer, Integer>
{
    private static int[] values;
    final SquireNightmarePlugin plugin;

    static {
        initValues();
    }

    // Four fixed ids, all mapped to the same value
    public TotemChargesOnStateReset(SquireNightmarePlugin plugin) {
        this.plugin = plugin;
        put(values[0], values[1]);
        put(values[2], values[1]);
        put(values[3], values[1]);
        put(values[4], values[1]);
    }

    private static void initValues() {
        (TotemChargesOnStateReset.values = new int[5])[0] = -(~0x251a & 0x7d3f) & (~0x300 & 0x7fff);
        TotemChargesOnStateReset.values[1] = (0x6E ^ 0x27) & ~(0xD5 ^ 0x9C);
        TotemChargesOnStateReset.values[2] = (0x76FF & ~0x5221);
        TotemChargesOnStateReset.values[3] = -(~0x4c4 & 0x55d7) & (~0 & 0x75f3);
        TotemChargesOnStateReset.values[4] = (0x25FE & ~0x11A);
    }
}
