// Stand-in for the Bukkit server API, not part of the plug-in: the priorities in use; handlers run in
// this order.
package org.bukkit.event;

public enum EventPriority {
    LOW, NORMAL, HIGHEST
}
