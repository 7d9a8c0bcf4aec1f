/*
 * Decides which worlds are left out of block tracking, using the blacklist-world config section.
 * World names are stored and compared lower-cased, so matching ignores case, and a disabled
 * section makes every world check answer false.
 */
package dev.galrafen.lightblockremove.Block;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.World;
import org.bukkit.plugin.java.JavaPlugin;

public class BlacklistWorld {
    private final JavaPlugin plugin;
    private Set<String> blacklistedWorlds = ConcurrentHashMap.newKeySet();
    private boolean enabled;

    public BlacklistWorld(JavaPlugin plugin) {
        this.plugin = plugin;
        loadConfig();
    }

    public void loadConfig() {
        enabled = plugin.getConfig().getBoolean("blacklist-world.enabled", false);
        // Cleared before refilling so a reload drops worlds that are no longer listed.
        blacklistedWorlds.clear();

        if (enabled) {
            for (String worldName : plugin.getConfig().getStringList("blacklist-world.worlds")) {
                blacklistedWorlds.add(worldName.toLowerCase());
            }
        }
    }

    public boolean isWorldBlacklisted(World world) {
        return enabled && blacklistedWorlds.contains(world.getName().toLowerCase());
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Set<String> getBlacklistedWorlds() {
        return blacklistedWorlds;
    }
}
