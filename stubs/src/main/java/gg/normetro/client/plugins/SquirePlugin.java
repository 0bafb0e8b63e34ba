// Stand-in for the game client's task framework: the base of a task plugin, started by the launcher.
package gg.normetro.client.plugins;

import com.google.inject.Binder;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Module;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDescriptor;
import gg.normetro.client.plugins.fw.TaskManager;
import lombok.Getter;
import net.runelite.client.eventbus.EventBus;

public abstract class SquirePlugin implements Module {
    @Getter
    private final TaskManager manager = new TaskManager();
    @Inject
    private Injector injector;
    @Inject
    private EventBus eventBus;

    protected abstract Class<?>[] tasks();

    protected void onStart() {
    }

    protected void onStop() {
    }

    /** Binds the plugin's own class to this instance (Guice then injects it); its @Provides methods come along. */
    @Override
    @SuppressWarnings("unchecked")
    public void configure(Binder binder) {
        binder.bind((Class<SquirePlugin>) getClass()).toInstance(this);
    }

    /** Builds the tasks, registers the plugin and the tasks that ask for it, then calls onStart(). */
    public void startUp() {
        for (Class<?> type : tasks()) {
            Task task = (Task) injector.getInstance(type);
            manager.add(task);
            if (type.getAnnotation(TaskDescriptor.class).register()) {
                eventBus.register(task);
            }
        }
        eventBus.register(this);
        onStart();
    }

    public void shutDown() {
        onStop();
        eventBus.unregister(this);
        manager.getTasks().forEach(eventBus::unregister);
    }
}
