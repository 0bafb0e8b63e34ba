package nightmare.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDescriptor;
import gg.normetro.nightmare.SquireNightmareConfig;
import gg.normetro.nightmare.SquireNightmarePlugin;

import java.util.List;

import javax.inject.Inject;

import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@TaskDescriptor(
        name = "Dropping Empty Vial (you should crush likeachamp)",
        priority = Integer.MAX_VALUE,
        blocking = false
)
public class DropEmptyVialTask extends Task {
    private final TaskState context;
    private final SquireNightmareConfig config;
    private static final Logger log;

    @Inject
    public DropEmptyVialTask(SquireNightmareConfig config, TaskState context) {
        this.config = config;
        this.context = context;
    }

    public boolean run() {
        if (isNonZero(config.assistantMode() ? 1 : 0))
            return lookupInts[0] != 0;
        if (isZero(Static.getClient().isInInstancedRegion() ? 1 : 0))
            return lookupInts[0] != 0;
        if (isNull(SquireNightmarePlugin.findNearestNpc()))
            return lookupInts[0] != 0;
        int[] ids = new int[lookupInts[1]];
        ids[lookupInts[0]] = lookupInts[2];
        List<Item> vials = Inventory.getAll(ids);
        if (isNonZero(vials.isEmpty() ? 1 : 0))
            return lookupInts[0] != 0;
        vials.get(lookupInts[0]).drop();
        return lookupInts[1] != 0;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static int[] lookupInts;

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static void initIntTable() {
        lookupInts = new int[3];
        lookupInts[0] = "   ".length() & ("   ".length() ^ -" ".length());
        lookupInts[1] = " ".length();
        lookupInts[2] = 113 + 186 - 128 + 58;
    }

    static {
        DropEmptyVialTask.initIntTable();
        log = LoggerFactory.getLogger(DropEmptyVialTask.class);
    }
}
