package nightmare.tasks;

import gg.normetro.nightmare.SquireNightmarePlugin;

import java.util.HashMap;

public class TotemChargesOnDeath extends HashMap<Integer, Integer>
{
    private static int[] values;
    final SquireNightmarePlugin plugin;

    // Four fixed ids, all mapped to the same value
    public TotemChargesOnDeath(SquireNightmarePlugin plugin) {
        this.plugin = plugin;
        put(values[0], values[1]);
        put(values[2], values[1]);
        put(values[3], values[1]);
        put(values[4], values[1]);
    }

    static {
        initValues();
    }

    private static void initValues() {
        (TotemChargesOnDeath.values = new int[5])[0] = -(~0x2408 & 0x6f0d) & (~0x1000 & 0x7fdf);
        TotemChargesOnDeath.values[1] = (3 ^ 9 ^ (0x82 ^ 0x99)) & (0x12 ^ 0x38 ^ (0x91 ^ 0xaa) ^ -" ".length());
        TotemChargesOnDeath.values[2] = (0x7DFE & ~(0x792B & ~0x200A));
        TotemChargesOnDeath.values[3] = (0x37F5 & ~0x1314);
        TotemChargesOnDeath.values[4] = (0x7FE7 & ~0x5B03);
    }
}
