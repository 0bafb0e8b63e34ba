package nightmare.tasks;

import gg.normetro.nightmare.SquireNightmarePlugin;

import java.util.HashMap;

public class TotemChargesOnStart extends HashMap<Integer, Integer>
{
    final SquireNightmarePlugin plugin;
    private static int[] values;

    static {
        initValues();
    }

    // Four fixed ids, all mapped to the same value
    public TotemChargesOnStart(SquireNightmarePlugin plugin) {
        this.plugin = plugin;
        put(values[0], values[1]);
        put(values[2], values[1]);
        put(values[3], values[1]);
        put(values[4], values[1]);
    }

    private static void initValues() {
        (TotemChargesOnStart.values = new int[5])[0] = (0x77DB & ~0x5300);
        TotemChargesOnStart.values[1] = (0x8F & ~0x90) & ~(0x64 ^ 0x7B);
        TotemChargesOnStart.values[2] = (0x37FE & ~(0x1F65 & ~0xC44));
        TotemChargesOnStart.values[3] = (0x7EF3 & ~0x5A12);
        TotemChargesOnStart.values[4] = -(~0x5563 & 0x5f7f) & (~0x5100 & 0x7fff);
    }
}
