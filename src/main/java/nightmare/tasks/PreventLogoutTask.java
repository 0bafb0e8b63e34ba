package nightmare.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDescriptor;

import java.awt.event.KeyEvent;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadLocalRandom;

import net.runelite.api.Client;

@TaskDescriptor(
        name = "Preventing Logout"
)
public class PreventLogoutTask extends Task {

    @Inject
    private Client client;

    private long idleThreshold;

    @Override
    public boolean run() {
        if (isIdle()) {
            idleThreshold = randomDelay();
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.submit(this::pressKeys);
            executor.shutdown();
            return true;
        }
        return false;
    }

    private void pressKeys() {
        KeyEvent event = new KeyEvent(client.getCanvas(), KeyEvent.KEY_PRESSED, System.currentTimeMillis(), KeyEvent.BUTTON1_DOWN_MASK, KeyEvent.VK_BACK_SPACE);
        client.getCanvas().dispatchEvent(event);
        event = new KeyEvent(client.getCanvas(), KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_BACK_SPACE);
        client.getCanvas().dispatchEvent(event);
        event = new KeyEvent(client.getCanvas(), KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, '\b');
        client.getCanvas().dispatchEvent(event);
    }

    // Idle time is the shorter of the keyboard and mouse idle ticks
    private boolean isIdle() {
        int keyboard = client.getKeyboardIdleTicks();
        int mouse = client.getMouseIdleTicks();
        return Math.min(keyboard, mouse) >= idleThreshold;
    }

    private long randomDelay() {
        return (long) clamp(Math.round(ThreadLocalRandom.current().nextGaussian() * 8000));
    }

    private double clamp(double val) {
        return Math.max(1, Math.min(13000, val));
    }

}
