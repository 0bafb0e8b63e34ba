// Stand-in for the game client's task framework: runs a plugin's tasks, one pass a tick.
package gg.normetro.client.plugins.fw;

import gg.normetro.client.util.Log;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import lombok.Getter;

public class TaskManager {
    /** The tasks by descending priority, ties in the order they were added. */
    @Getter
    private final List<Task> tasks = new ArrayList<>();
    /** Name of the task that ran last in the latest pass, null when none did. */
    @Getter
    private String currentTask;
    private int passesToSkip;

    public void add(Task task) {
        task.manager = this;
        tasks.add(task);
        tasks.sort(Comparator.comparingInt((Task t) -> descriptor(t).priority()).reversed());
    }

    void sleep(int passes) {
        passesToSkip = Math.max(passesToSkip, passes);
    }

    /** One pass: while sleeping, just counts the sleep down (the current task stays). */
    public void pass() {
        if (passesToSkip > 0) {
            passesToSkip--;
            return;
        }
        currentTask = null;
        for (Task task : List.copyOf(tasks)) {
            TaskDescriptor descriptor = descriptor(task);
            try {
                if (!task.run()) {
                    continue;
                }
            } catch (Exception | LinkageError e) {
                Log.failure(descriptor.name(), e);
                continue;
            }
            currentTask = descriptor.name();
            if (descriptor.blocking()) {
                return;
            }
        }
    }

    private static TaskDescriptor descriptor(Task task) {
        return task.getClass().getAnnotation(TaskDescriptor.class);
    }
}
