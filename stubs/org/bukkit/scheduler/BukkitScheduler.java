// Stand-in for the Bukkit server API, not part of the plug-in: the server's task queue. Delays and
// periods are in ticks; "asynchronous" tasks run on the tick too, as the stand-in has one thread.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {

    /** Stand-in's own: runs the task after delay ticks (at least one), then every period ticks if period > 0. */
    BukkitTask schedule(Runnable task, long delay, long period);

    default BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(task, 0, 0);
    }

    default BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(task, delay, 0);
    }

    default BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return schedule(task, 0, 0);
    }

    default BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(task, delay, period);
    }

    default BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(task, delay, period);
    }
}
