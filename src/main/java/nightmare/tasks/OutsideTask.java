package nightmare.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.nightmare.SquireNightmareConfig;
import gg.normetro.nightmare.SquireNightmarePlugin;

import lombok.Data;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.client.Static;

@Data
public abstract class OutsideTask extends Task {
    protected final SquireNightmareConfig config;
    protected final SquireNightmarePlugin plugin;
    protected final TaskState lootManager;
    protected final TotemGearChecker gearManager;

    protected OutsideTask(SquireNightmareConfig config, SquireNightmarePlugin plugin, TotemGearChecker gearManager, TaskState lootManager) {
        this.config = config;
        this.plugin = plugin;
        this.gearManager = gearManager;
        this.lootManager = lootManager;
    }

    @Override
    public boolean run() {

        // Only runs outside the instance, off plane 3 and when assistant mode is off
        if (isNonZero(booleanToInt(Static.getClient().isInInstancedRegion()))) {
            if (isNonZero(booleanToInt(plugin.isChatFlag()))) {
                plugin.setChatFlag(ints[0] != 0);
            }

            return ints[0] != 0;
        }

        if (intEquals(Players.getLocal().getWorldLocation().getPlane(), ints[1]))
            return ints[0] != 0;

        if (isNonZero(booleanToInt(config.assistantMode()))) {
            return ints[0] != 0;
        }

        return doTask();
    }

    public abstract boolean doTask();

    protected static final WorldPoint ANCHOR_POINT;

    private static int[] ints;

    static {
        initIntTable();
        ANCHOR_POINT = new WorldPoint(ints[5],ints[6],ints[2]);
    }


    private static void initIntTable() {
        ints = new int[7];

        ints[0] = (130 + 90 - 151 + 68 ^ 96 + 157 - 155 + 76) & (0x71 ^ 0x75 ^ (0x36 ^ 0x15) ^ -" ".length());
        ints[1] = "   ".length();
        ints[2] = " ".length();
        ints[3] = 0x34 ^ 0xf;
        ints[4] = 0x73 ^ 0x6f ^ (0x1c ^ 0x2b);
        ints[5] = -(~0x1a62 & 0x3b76) & (~0x4004 & 0x6ff7);
        ints[6] = ~0x5884 & 0x7eb7;
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    private static int booleanToInt(boolean b) {
        return b ? ints[2] : ints[0];
    }

    private static boolean intEquals(int i, int i1) {
        return i == i1;
    }
}
