package nightmare.tasks;

import gg.normetro.nightmare.SquireNightmarePlugin;

import java.util.HashMap;

public class TotemChargesOnReset extends HashMap<Integer, Integer>
{
    private static int[] values;
    final SquireNightmarePlugin plugin;

    static {
        initValues();
    }

    // Four fixed ids, all mapped to the same value
    public TotemChargesOnReset(SquireNightmarePlugin plugin) {
        this.plugin = plugin;
        put(values[0], values[1]);
        put(values[2], values[1]);
        put(values[3], values[1]);
        put(values[4], values[1]);
    }

    private static void initValues() {
        (TotemChargesOnReset.values = new int[5])[0] = (0x6CFF & ~0x4824);
        TotemChargesOnReset.values[1] = (0x1d ^ 0x73 ^ (0x32 ^ 0x44)) & (0x2f ^ 0x7f ^ (0xc5 ^ 0x8d) ^ -" ".length());
        TotemChargesOnReset.values[2] = (0x74FF & ~0x5021);
        TotemChargesOnReset.values[3] = (0x3FE3 & ~0x1B02);
        TotemChargesOnReset.values[4] = -(~0x43d2 & 0x4bdb) & (~0x301 & 0x2fed);
    }
}
