// Stand-in for the game client's launcher: starts one task plugin in a fresh world and runs it tick by tick.
package gg.normetro.client;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Scopes;
import gg.normetro.client.plugins.SquirePlugin;
import gg.normetro.client.plugins.fw.TaskManager;
import gg.normetro.client.util.Log;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import javax.imageio.ImageIO;
import lombok.Getter;
import net.runelite.api.Client;
import net.runelite.api.events.GameTick;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.game.ItemManager;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.unethicalite.client.Static;

@Getter
public final class Squire {
    private static final int WIDTH = 800;
    private static final int HEIGHT = 600;
    private static final int MARGIN = 10;
    /** The latest started launcher, the one the static stop() stops. */
    private static Squire current;

    private final Client client = new Client();
    private final EventBus eventBus = new EventBus();
    private final ConfigManager configManager = new ConfigManager();
    private final OverlayManager overlayManager = new OverlayManager();
    private final SquirePlugin plugin;
    private final Injector injector;
    private boolean running;

    private Squire(Class<? extends SquirePlugin> type, Properties settings) {
        Static.setClient(client);
        for (String name : settings.stringPropertyNames()) {
            int dot = name.indexOf('.');
            configManager.setConfiguration(name.substring(0, dot), name.substring(dot + 1), settings.getProperty(name));
        }
        try {
            plugin = type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + type, e);
        }
        injector = Guice.createInjector(binder -> {
            binder.bind(Client.class).toInstance(client);
            binder.bind(EventBus.class).toInstance(eventBus);
            binder.bind(ConfigManager.class).toInstance(configManager);
            binder.bind(OverlayManager.class).toInstance(overlayManager);
            binder.bind(ItemManager.class).in(Scopes.SINGLETON);
        }, plugin);
    }

    /** Usage: pluginClass ticks [settings.properties] [overlay.png] */
    public static void main(String[] args) throws Exception {
        Properties settings = new Properties();
        String png = null;
        for (int i = 2; i < args.length; i++) {
            if (args[i] == null || args[i].isEmpty()) {
                continue;
            }
            if (args[i].endsWith(".png")) {
                png = args[i];
            } else if (args[i].endsWith(".properties")) {
                try (Reader reader = Files.newBufferedReader(Path.of(args[i]))) {
                    settings.load(reader);
                }
            } else {
                throw new IllegalArgumentException("neither .properties nor .png: " + args[i]);
            }
        }
        Squire squire = start(Class.forName(args[0]).asSubclass(SquirePlugin.class), settings);
        int ticks = Integer.parseInt(args[1]);
        for (int i = 0; i < ticks && squire.running; i++) {
            squire.tick();
        }
        if (png != null) {
            squire.writePng(png);
        }
        stop();
    }

    public static Squire start(Class<? extends SquirePlugin> type) {
        return start(type, new Properties());
    }

    /** Stops the running launcher, then starts the plugin in a fresh world with the stored settings (group.key=value). */
    public static Squire start(Class<? extends SquirePlugin> type, Properties settings) {
        stop();
        Squire squire = new Squire(type, settings);
        current = squire;
        squire.running = true;
        squire.plugin.startUp();
        return squire;
    }

    /** Stops the running plugin (onStop, unregister); later ticks do nothing. */
    public static void stop() {
        if (current != null && current.running) {
            current.running = false;
            current.plugin.shutDown();
        }
    }

    public TaskManager getTaskManager() {
        return plugin.getManager();
    }

    /** One game tick: posts GameTick, runs one manager pass, prints and returns the new action-log lines. */
    public List<String> tick() {
        if (!running) {
            return List.of();
        }
        int before = client.getActionLog().size();
        client.setTickCount(client.getTickCount() + 1);
        eventBus.post(new GameTick());
        getTaskManager().pass();
        List<String> log = List.copyOf(client.getActionLog());
        List<String> added = List.copyOf(log.subList(before, log.size()));
        System.out.println("tick " + client.getTickCount() + " | " + getTaskManager().getCurrentTask()
                + " | " + String.join("; ", added));
        return added;
    }

    public void post(Object event) {
        eventBus.post(event);
    }

    /** Draws every overlay on an 800x600 image: DYNAMIC at the origin, BOTTOM_LEFT in that corner. */
    public BufferedImage renderOverlays() {
        BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_ARGB);
        Graphics2D canvas = image.createGraphics();
        canvas.setColor(Color.DARK_GRAY);
        canvas.fillRect(0, 0, WIDTH, HEIGHT);
        for (Overlay overlay : List.copyOf(overlayManager.getOverlays())) {
            BufferedImage layer = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_ARGB);
            Graphics2D graphics = layer.createGraphics();
            Dimension size = null;
            try {
                size = overlay.render(graphics);
            } catch (Exception e) {
                Log.failure(overlay.getClass().getSimpleName(), e);
            } finally {
                graphics.dispose();
            }
            if (overlay.getPosition() == OverlayPosition.BOTTOM_LEFT) {
                canvas.drawImage(layer, MARGIN, HEIGHT - MARGIN - (size == null ? 0 : size.height), null);
            } else {
                canvas.drawImage(layer, 0, 0, null);
            }
        }
        canvas.dispose();
        return image;
    }

    public void writePng(String path) throws IOException {
        ImageIO.write(renderOverlays(), "png", new File(path));
    }
}
