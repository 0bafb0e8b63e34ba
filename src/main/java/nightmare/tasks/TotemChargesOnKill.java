package nightmare.tasks;

import gg.normetro.nightmare.SquireNightmarePlugin;

import java.util.HashMap;

public class TotemChargesOnKill extends HashMap<Integer, Integer>
{
    final SquireNightmarePlugin plugin;
    private static int[] values;

    // Four fixed ids, all mapped to the same value
    public TotemChargesOnKill(final SquireNightmarePlugin plugin) {
        this.plugin = plugin;
        this.put(TotemChargesOnKill.values[0], TotemChargesOnKill.values[1]);
        this.put(TotemChargesOnKill.values[2], TotemChargesOnKill.values[1]);
        this.put(TotemChargesOnKill.values[3], TotemChargesOnKill.values[1]);
        this.put(TotemChargesOnKill.values[4], TotemChargesOnKill.values[1]);
    }

    static {
        initValues();
    }

    private static void initValues() {
        (TotemChargesOnKill.values = new int[5])[0] = -(~0x480 & 0xd85) & (~0 & 0x2ddf);
        TotemChargesOnKill.values[1] = ("   ".length() & ("   ".length() ^ -(0x1 ^ 0x0)));
        TotemChargesOnKill.values[2] = -(~0x3544 & 0x7545) & (~0x1b00 & 0x7fde);
        TotemChargesOnKill.values[3] = (0x36E1 & ~0x1200);
        TotemChargesOnKill.values[4] = (0x7FF5 & ~0x5B11);
    }
}
