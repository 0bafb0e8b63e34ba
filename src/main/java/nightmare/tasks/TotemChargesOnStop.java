package nightmare.tasks;

import gg.normetro.nightmare.SquireNightmarePlugin;

import java.util.HashMap;

public class TotemChargesOnStop extends HashMap<Integer, Integer>
{
    final SquireNightmarePlugin plugin;
    private static int[] values;

    static {
        initValues();
    }

    // Four fixed ids, all mapped to the same value
    public TotemChargesOnStop(SquireNightmarePlugin plugin) {
        this.plugin = plugin;
        put(values[0], values[1]);
        put(values[2], values[1]);
        put(values[3], values[1]);
        put(values[4], values[1]);
    }

    private static void initValues() {
        (TotemChargesOnStop.values = new int[5])[0] = -(~0x1466 & 0x5d67) & (~0x1220 & 0x7ffb);
        TotemChargesOnStop.values[1] = (0x19 ^ 0x15) & ~(0x49 ^ 0x45);
        TotemChargesOnStop.values[2] = -(~0x33c8 & 0x7bc9) & (~0x1220 & 0x7efe);
        TotemChargesOnStop.values[3] = -(~0x6860 & 0x7b7d) & (~0x802 & 0x3fff);
        TotemChargesOnStop.values[4] = -(~0x24ba & 0x7dbe) & (~8 & 0x7def);
    }
}
