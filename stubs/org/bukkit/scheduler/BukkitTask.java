// Stand-in for the Bukkit server API, not part of the plug-in: a task that the scheduler runs on the
// ticks it is due.
package org.bukkit.scheduler;

public class BukkitTask {
    private final Runnable task;
    private final long period;
    private long nextTick;
    private volatile boolean cancelled;

    public BukkitTask(Runnable task, long nextTick, long period) {
        this.task = task;
        this.nextTick = nextTick;
        this.period = period;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Stand-in's own: runs the task if it is due at this tick. A task without a period is then done. */
    public void runIfDue(long tick) {
        if (cancelled || tick < nextTick) {
            return;
        }
        if (period > 0) {
            nextTick = tick + period;
        } else {
            cancelled = true;
        }
        task.run();
    }
}
