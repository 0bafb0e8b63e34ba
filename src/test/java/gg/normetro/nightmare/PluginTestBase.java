package gg.normetro.nightmare;

import gg.normetro.client.Squire;

import java.util.List;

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
        List<String> log = client.getActionLog();
        return List.copyOf(log.subList(before, log.size()));
    }

    String currentTask() {
        return squire.getTaskManager().getCurrentTask();
    }
}
