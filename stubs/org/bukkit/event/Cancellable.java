// Stand-in for the Bukkit server API, not part of the plug-in: an event that a handler may cancel.
package org.bukkit.event;

public interface Cancellable {

    boolean isCancelled();

    void setCancelled(boolean cancel);
}
