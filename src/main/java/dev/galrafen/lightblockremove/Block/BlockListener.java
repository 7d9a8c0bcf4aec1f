/*
 * Bukkit event listener that hands newly placed blocks and emptied water or lava to BlockManager,
 * and runs one repeating action-bar task per online player. A placed block is handed over at once.
 * A bucket's contents are handed over one tick later, at the block next to the clicked face.
 * Joining resets the player's runtime toggle and starts their task, and quitting cancels it. Tasks
 * live in a map keyed by player UUID, so each player has at most one.
 */
package dev.galrafen.lightblockremove.Block;

import dev.galrafen.lightblockremove.HexColor;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class BlockListener implements Listener {

    private final BlockManager blockManager;
    /**
     * Maps a player UUID to that player's running action-bar task; start and stop keep at most one
     * entry per player.
     */
    private final Map<UUID, BukkitTask> actionBarTasks = new ConcurrentHashMap<>();

    public BlockListener(BlockManager blockManager) {
        this.blockManager = blockManager;
    }

    /**
     * HIGHEST priority with ignoreCancelled means a placement that another listener cancelled is
     * never tracked.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBlockPlace(BlockPlaceEvent event) {
        blockManager.addBlock(event.getBlock(), event.getPlayer());
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlayerBucketEmpty(PlayerBucketEmptyEvent event) {
        Material bucketType = event.getBucket();
        Material fluidType = null;

        // Only water and lava buckets are tracked; any other bucket leaves fluidType null and
        // nothing is scheduled.
        if (bucketType == Material.WATER_BUCKET) {
            fluidType = Material.WATER;
        } else if (bucketType == Material.LAVA_BUCKET) {
            fluidType = Material.LAVA;
        }

        if (fluidType != null) {
            Block clickedBlock = event.getBlockClicked();
            // The fluid lands in the block next to the clicked face, not in the clicked block.
            // addBlock skips AIR, so the type is read only after the fluid exists, and WATER or
            // LAVA is recorded as the type to watch.
            Block placedBlock = clickedBlock.getRelative(event.getBlockFace());

            // Wait 1 tick for the fluid to spawn
            blockManager.getPlugin().getServer().getScheduler().runTaskLater(
                    blockManager.getPlugin(),
                    () -> blockManager.addBlock(placedBlock, event.getPlayer()),
                    1L
            );
        }
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        // Clear any runtime state but preserve config-only disabled state
        blockManager.clearPlayerRuntimeState(player.getName());
        startActionBarTask(player);
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        stopActionBarTask(event.getPlayer().getUniqueId());
    }

    private void startActionBarTask(Player player) {
        // When action bars are off in config, no task is created for the joining player.
        if (!blockManager.isActionBarEnabled()) {
            return;
        }

        UUID playerId = player.getUniqueId();

        // Stop existing task if any
        stopActionBarTask(playerId);

        // Interval is in seconds and becomes the timer period in ticks; zero or less is raised to
        // 1, so the period is at least 20 ticks. Example: an interval of 3 gives 60 ticks.
        int interval = blockManager.getActionBarInterval();
        if (interval <= 0) interval = 1;

        // Check if still disabled every interval
        BukkitTask task = new BukkitRunnable() {
            @Override
            public void run() {
                // The task stops itself and drops its map entry once the player is offline.
                if (!player.isOnline()) {
                    stopActionBarTask(playerId);
                    return;
                }

                // Check if still disabled (both runtime and config-only)
                if (!blockManager.isPlayerDisabled(player.getName())) {
                    return; // Don't send actionbar if not disabled anymore
                }

                String status = blockManager.getStatusDisabledText();
                // Both strings come back from BlockManager already colour-translated; %status% is
                // replaced in the message and the result is translated once more.
                String message = blockManager.getActionBarMessage().replace("%status%", status);
                message = HexColor.translateAlternateColorCodes('&', message);

                player.spigot().sendMessage(
                        ChatMessageType.ACTION_BAR,
                        TextComponent.fromLegacyText(message)
                );
            }
        }.runTaskTimer(blockManager.getPlugin(), 0L, interval * 20L);

        // The first run has zero delay, so a disabled player sees the bar right after joining; the
        // handle is kept so stopActionBarTask can cancel it.
        actionBarTasks.put(playerId, task);
    }

    private void stopActionBarTask(UUID playerId) {
        // remove returns the old task, so the map entry is dropped and the task cancelled in one
        // step; an unknown UUID does nothing.
        BukkitTask task = actionBarTasks.remove(playerId);
        if (task != null) {
            task.cancel();
        }
    }
}
