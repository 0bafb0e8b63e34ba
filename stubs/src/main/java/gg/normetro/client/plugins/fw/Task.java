// Stand-in for the game client's task framework: one step of a plugin, run by the TaskManager.
package gg.normetro.client.plugins.fw;

public abstract class Task {
    /** Set when the task is added to a manager. */
    TaskManager manager;

    /** Returns true when the task did something this pass. */
    public abstract boolean run();

    /** Makes the manager skip its next {@code passes} passes. */
    protected void sleep(int passes) {
        if (manager != null) {
            manager.sleep(passes);
        }
    }
}
