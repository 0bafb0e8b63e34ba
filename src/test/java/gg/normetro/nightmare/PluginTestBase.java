package gg.normetro.nightmare;

import gg.normetro.client.Squire;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

// Starts the plugin in the stand-in host the way the client does, on a fresh world
abstract class PluginTestBase {
    static final WorldPoint FIGHT_TILE = new WorldPoint(3808, 9750, 3);

    Squire squire;
    Client client;
    SquireNightmarePlugin plugin;

    @BeforeEach
    void startPlugin() {
        squire = Squire.start(SquireNightmarePlugin.class);
        client = squire.getClient();
        plugin = (SquireNightmarePlugin) squire.getPlugin();
    }

    @AfterEach
    void stopPlugin() {
        Squire.stop();
    }

    // The fight is the instance on plane 3
    void enterFight() {
        client.setInInstancedRegion(true);
        client.getLocalPlayer().setWorldLocation(FIGHT_TILE);
    }

    void setConfig(String key, Object value) {
        squire.getConfigManager().setConfiguration("squirenightmare", key, value);
    }

    // One pass of the task manager; returns the actions it sent
    List<String> pass() {
        int before = client.getActionLog().size();
        squire.getTaskManager().pass();
        List<String> log = List.copyOf(client.getActionLog());
        return List.copyOf(log.subList(before, log.size()));
    }

    String currentTask() {
        return squire.getTaskManager().getCurrentTask();
    }

    // Runs the action; for each task or subscriber the host caught throwing, the plugin frame it logged
    static Map<String, String> failuresOf(Runnable action) {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            action.run();
        } finally {
            System.setErr(err);
        }
        Map<String, String> failures = new HashMap<>();
        Matcher m = Pattern.compile("Squire - (.+?) threw .* at (\\S+)$", Pattern.MULTILINE).matcher(out.toString());
        while (m.find()) {
            failures.put(m.group(1), m.group(2));
        }
        return failures;
    }
}
