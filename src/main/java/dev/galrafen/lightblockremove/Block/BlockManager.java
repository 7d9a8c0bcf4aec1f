/*
 * Tracks blocks that players place, floats a countdown text display over each one, and turns the
 * block to air when the countdown reaches zero. loadConfig reads every setting and restarts the
 * per-tick countdown timer and the periodic stale-display sweep, so it runs from the constructor
 * and again on a reload. The shared state is the blockData map, which addBlock, the timer,
 * cleanupStaleHolograms and clearAllBlocks all read and change. Player opt-outs come from two
 * sets, one from config and one toggled at runtime, both holding lower-cased names.
 */
package dev.galrafen.lightblockremove.Block;

import dev.galrafen.lightblockremove.HexColor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Display;
import org.bukkit.entity.Player;
import org.bukkit.entity.TextDisplay;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class BlockManager {

    private final JavaPlugin plugin;
    /**
     * Each tracked block with its display, the type it had when tracked, and its countdown; a
     * change of block type ends tracking.
     */
    private final Map<Block, HologramData> blockData = new ConcurrentHashMap<>();
    private Set<Material> disabledBlocks = ConcurrentHashMap.newKeySet();
    /**
     * Holds lower-cased names; isPlayerDisabled checks this set and the runtime set.
     */
    private Set<String> configDisabledPlayers = ConcurrentHashMap.newKeySet(); // From config
    private Set<String> runtimeDisabledPlayers = ConcurrentHashMap.newKeySet(); // Toggled at runtime
    private BlacklistWorld blacklistWorld;

    private int removeTime;
    private String hologramText;
    private BukkitTask globalTimer;
    /**
     * When false, addBlock tracks nothing and the countdown timer does no work.
     */
    private boolean isEnabled;

    // For hologram check task
    private BukkitTask hologramCheckTask;
    private boolean hologramCheckEnabled;
    private int hologramCheckInterval;

    // For actionbar
    private boolean actionBarEnabled;
    private int actionBarInterval;
    private String actionBarMessage;
    private String statusEnabledText;
    private String statusDisabledText;

    private boolean cleanupFlowingFluids;

    /**
     * Metadata key that tags displays spawned here, so the sweep can pick them out among all text
     * displays.
     */
    private static final String HOLOGRAM_METADATA_KEY = "LightBlockRemove";

    public static class HologramData {
        public final TextDisplay hologram;
        public final Material originalType;
        /**
         * Seconds left; the timer decrements it once per elapsed second.
         */
        public int remainingTime;
        /**
         * Time in milliseconds of the last decrement, used to measure whole seconds between ticks.
         */
        public long lastUpdateTime;

        public HologramData(TextDisplay hologram, Material originalType, int remainingTime) {
            this.hologram = hologram;
            this.originalType = originalType;
            this.remainingTime = remainingTime;
            this.lastUpdateTime = System.currentTimeMillis();
        }
    }

    public BlockManager(JavaPlugin plugin) {
        this.plugin = plugin;
        this.blacklistWorld = new BlacklistWorld(plugin);
        loadConfig();
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    public void loadConfig() {
        // Read first: when this is false the countdown timer and the check task are stopped, and
        // the method returns before reading the rest, so the other settings keep their previous
        // values.
        isEnabled = plugin.getConfig().getBoolean("tblockremove.enabled", true);

        if (globalTimer != null) {
            globalTimer.cancel();
            globalTimer = null;
        }

        if (!isEnabled) {
            stopHologramCheckTask();
            return;
        }

        // Seconds before a tracked block is removed; the default is 30.
        removeTime = plugin.getConfig().getInt("remove-time", 30);
        hologramText = plugin.getConfig().getString("hologram-text", "#9842f5⚠ %time%");

        // Load disabled blocks from config
        disabledBlocks.clear();
        List<String> disabledBlocksList = plugin.getConfig().getStringList("disabled-blocks");
        if (disabledBlocksList != null) {
            disabledBlocksList.forEach(materialName -> {
                // Names are upper-cased before lookup, so "stone" matches STONE; unknown names are
                // skipped without notice.
                Material material = Material.getMaterial(materialName.toUpperCase());
                if (material != null) {
                    disabledBlocks.add(material);
                }
            });
        }

        // Load disabled players from config
        configDisabledPlayers.clear();
        List<String> disabledPlayersList = plugin.getConfig().getStringList("disabled-players");
        if (disabledPlayersList != null) {
            // Stored lower-cased to match the lower-cased lookup in isPlayerDisabled.
            disabledPlayersList.forEach(p -> configDisabledPlayers.add(p.toLowerCase()));
        }

        blacklistWorld.loadConfig();

        // Load hologram check cleanup settings
        hologramCheckEnabled = plugin.getConfig().getBoolean("hologram-check-cleanup.enabled", true);
        String intervalString = plugin.getConfig().getString("hologram-check-cleanup.interval", "5m");
        // Interval in seconds; the default "5m" becomes 300.
        hologramCheckInterval = parseTime(intervalString);

        if (hologramCheckEnabled) {
            // startHologramCheckTask cancels any earlier check task first, so a reload does not
            // stack sweeps.
            startHologramCheckTask();
        }

        // Load actionbar settings
        actionBarEnabled = plugin.getConfig().getBoolean("actionbar.enabled", true);
        actionBarInterval = plugin.getConfig().getInt("actionbar.interval", 1);
        actionBarMessage = plugin.getConfig().getString("actionbar.message", "&7Status: %status%");
        statusEnabledText = plugin.getConfig().getString("actionbar.status-enabled", "&aENABLE");
        statusDisabledText = plugin.getConfig().getString("actionbar.status-disabled", "&cDISABLE");

        // Load cleanup flowing fluids setting
        cleanupFlowingFluids = plugin.getConfig().getBoolean("cleanup-flowing-fluids", true);

        // Started last, so the timer runs only once every setting above has been read.
        startOptimizedTimer();
    }

    /**
     * Starts tracking a block; it is called for placed blocks and one tick after a bucket empties.
     * A null player skips the player check. It returns without tracking when the feature is off,
     * the player opted out, the block is air, its type is listed as disabled, or its world is
     * blacklisted.
     */
    public void addBlock(Block block, Player player) {
        if (!isEnabled) {
            return;
        }

        // Check if player is disabled from either config or runtime
        if (player != null && isPlayerDisabled(player.getName())) {
            return;
        }

        Material blockType = block.getType();

        if (blockType == Material.AIR) {
            return;
        }

        if (disabledBlocks.contains(blockType)) {
            return;
        }

        if (blacklistWorld.isWorldBlacklisted(block.getWorld())) {
            return;
        }

        // Any earlier entry at the same location is dropped and its display removed, so placing
        // again at one spot keeps a single display; this scans every tracked block.
        blockData.entrySet().removeIf(entry -> {
            if (entry.getKey().getLocation().equals(block.getLocation())) {
                entry.getValue().hologram.remove();
                return true;
            }
            return false;
        });

        // Offset by half a block so the display floats at the block's centre; the sweep relies on
        // this to map a display back to its block.
        Location center = block.getLocation().add(0.5, 0.5, 0.5);
        TextDisplay hologram = block.getWorld().spawn(center, TextDisplay.class);

        configureHologram(hologram, removeTime);
        // The countdown starts at the full removeTime, for example 30, and the display shows 30
        // until the first decrement.
        blockData.put(block, new HologramData(hologram, blockType, removeTime));
    }

    private void configureHologram(TextDisplay hologram, int time) {
        // %time% is replaced with the seconds left, and the result passes through HexColor with
        // '&' as the code character.
        String text = hologramText.replace("%time%", String.valueOf(time));
        // Apply HexColor translation for text displays
        hologram.setText(HexColor.translateAlternateColorCodes('&', text));
        // This tag is what cleanupStaleHolograms filters on.
        hologram.setMetadata(HOLOGRAM_METADATA_KEY, new FixedMetadataValue(plugin, true));
        hologram.setAlignment(TextDisplay.TextAlignment.CENTER);
        hologram.setSeeThrough(true);
        hologram.setShadowed(true);

        // Set transparent background color (0x00000000)
        hologram.setBackgroundColor(Color.fromARGB(0, 0, 0, 0));

        // A CENTER billboard turns the text to face each viewer.
        hologram.setBillboard(Display.Billboard.CENTER);
    }

    /**
     * Runs every tick (period 1L) and measures real elapsed time, taking at most one second off
     * per tick. With removeTime 30, a display reads 29 after about one second, and the block is
     * set to air about 30 seconds after placement.
     */
    private void startOptimizedTimer() {
        if (globalTimer != null) {
            globalTimer.cancel();
        }

        globalTimer = new BukkitRunnable() {
            @Override
            public void run() {
                if (!isEnabled) {
                    return;
                }

                long currentTime = System.currentTimeMillis();
                Iterator<Map.Entry<Block, HologramData>> iterator = blockData.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry<Block, HologramData> entry = iterator.next();
                    Block block = entry.getKey();
                    HologramData data = entry.getValue();

                    // If the block was broken or replaced, or its display was killed, tracking
                    // ends without touching the block.
                    if (block.getType() != data.originalType || data.hologram.isDead()) {
                        data.hologram.remove();
                        iterator.remove();
                        continue;
                    }

                    long elapsedTime = currentTime - data.lastUpdateTime;
                    // lastUpdateTime resets to the current time, so milliseconds beyond the full
                    // second are dropped, not carried over.
                    if (elapsedTime >= 1000) {
                        data.remainingTime--;
                        data.lastUpdateTime = currentTime;

                        // At zero the block becomes air and its display is removed; the entry is
                        // dropped through the iterator, which ConcurrentHashMap allows during
                        // iteration.
                        if (data.remainingTime <= 0) {
                            removeBlock(block, data.hologram);
                            iterator.remove();
                        } else {
                            updateHologramText(data.hologram, data.remainingTime);
                        }
                    }
                }
            }
        }.runTaskTimer(plugin, 0L, 1L);
    }

    private void updateHologramText(TextDisplay hologram, int time) {
        String newText = hologramText.replace("%time%", String.valueOf(time));
        hologram.setText(HexColor.translateAlternateColorCodes('&', newText));
    }

    private void removeBlock(Block block, TextDisplay hologram) {
        // Setting AIR replaces whatever occupies the block, including a fluid.
        block.setType(Material.AIR);
        hologram.remove();
    }

    public void clearAllBlocks() {
        // Iterates over a copy of the keys; every tracked block is set to air, so pending blocks
        // are removed at once rather than left in place.
        new ArrayList<>(blockData.keySet()).forEach(block -> {
            HologramData data = blockData.get(block);
            if (data != null) {
                data.hologram.remove();
            }
            block.setType(Material.AIR);
        });
        blockData.clear();
    }

    /**
     * Sweeps every world for text displays carrying the tag and removes those that no longer
     * belong to a live tracked block, dropping any matching map entry; the scan runs as a task on
     * a later tick.
     */
    public void cleanupStaleHolograms() {
        // Run synchronously
        plugin.getServer().getScheduler().runTask(plugin, () -> {
            for (World world : plugin.getServer().getWorlds()) {
                List<TextDisplay> holograms = world.getEntitiesByClass(TextDisplay.class).stream()
                        .filter(h -> h.hasMetadata(HOLOGRAM_METADATA_KEY))
                        .collect(Collectors.toList());

                // Remove holograms whose block is gone, untracked, disabled or in a blacklisted world
                for (TextDisplay hologram : holograms) {
                    Location loc = hologram.getLocation();
                    // Displays sit at the block centre, so flooring gives the block: a block at
                    // (10, 64, -3) has its display at (10.5, 64.5, -2.5), whose block coordinates
                    // are 10, 64, -3.
                    Block block = world.getBlockAt(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ());

                    // Any one condition removes the display; while the feature is off, every
                    // tagged display is removed.
                    boolean shouldRemove = block.getType() == Material.AIR
                            || !blockData.containsKey(block)
                            || disabledBlocks.contains(block.getType())
                            || !isEnabled
                            || blacklistWorld.isWorldBlacklisted(world);

                    if (shouldRemove) {
                        hologram.remove();
                        blockData.remove(block);
                    }
                }
            }
        });
    }

    /**
     * Both timers are cancelled before clearing, so no countdown runs against a half-cleared map.
     */
    public void onDisable() {
        if (globalTimer != null) {
            globalTimer.cancel();
        }

        if (hologramCheckTask != null) {
            hologramCheckTask.cancel();
        }

        clearAllBlocks();
    }

    /**
     * Accepts a number with an optional "s" or "m" suffix, in any case: "90s" gives 90, "5m" gives
     * 300, "120" gives 120 seconds. Text left after the suffix letter is removed must parse as an
     * integer, or NumberFormatException reaches the caller.
     */
    private int parseTime(String timeString) {
        if (timeString == null) {
            return 300; // default 5 minutes
        }

        timeString = timeString.toLowerCase();

        if (timeString.endsWith("s")) {
            return Integer.parseInt(timeString.replace("s", ""));
        } else if (timeString.endsWith("m")) {
            return Integer.parseInt(timeString.replace("m", "")) * 60;
        } else {
            return Integer.parseInt(timeString); // assume seconds
        }
    }

    /**
     * Fires first after one interval and then every interval, on an async thread; 300 seconds
     * gives 6000 ticks. The body only schedules a main-thread task, because Bukkit requires world
     * and entity access on the main thread.
     */
    private void startHologramCheckTask() {
        stopHologramCheckTask();

        hologramCheckTask = new BukkitRunnable() {
            @Override
            public void run() {
                // Run sync
                plugin.getServer().getScheduler().runTask(plugin, () -> {
                    // cleanupStaleHolograms schedules its own sync task, so the scan runs a tick
                    // after this one.
                    cleanupStaleHolograms();
                });
            }
        }.runTaskTimerAsynchronously(plugin, hologramCheckInterval * 20L, hologramCheckInterval * 20L);
    }

    private void stopHologramCheckTask() {
        if (hologramCheckTask != null) {
            hologramCheckTask.cancel();
            hologramCheckTask = null;
        }
    }

    private void stopTimer() {
        if (globalTimer != null) {
            globalTimer.cancel();
            globalTimer = null;
        }
    }

    // Getter methods
    public Map<Block, HologramData> getBlockData() {
        return blockData;
    }

    public BlacklistWorld getBlacklistWorld() {
        return blacklistWorld;
    }

    /**
     * Names are lower-cased, so toggles ignore case; the player's entry is cleared when they join.
     */
    public void setPlayerRuntimeDisabled(String playerName, boolean disabled) {
        if (disabled) {
            runtimeDisabledPlayers.add(playerName.toLowerCase());
        } else {
            runtimeDisabledPlayers.remove(playerName.toLowerCase());
        }
    }

    public boolean isPlayerRuntimeDisabled(String playerName) {
        return runtimeDisabledPlayers.contains(playerName.toLowerCase());
    }

    public boolean isActionBarEnabled() {
        return actionBarEnabled;
    }

    public int getActionBarInterval() {
        return actionBarInterval;
    }

    public String getActionBarMessage() {
        // Returned already colour-translated.
        return HexColor.translateAlternateColorCodes('&', actionBarMessage);
    }

    public String getStatusDisabledText() {
        return HexColor.translateAlternateColorCodes('&', statusDisabledText);
    }

    public String getStatusEnabledText() {
        return HexColor.translateAlternateColorCodes('&', statusEnabledText);
    }

    // Checks if player is disabled from either config or runtime
    public boolean isPlayerDisabled(String playerName) {
        // True if the lower-cased name is in either set; only the runtime set changes without a
        // config reload.
        return isPlayerRuntimeDisabled(playerName) || configDisabledPlayers.contains(playerName.toLowerCase());
    }

    // Clears only runtime state (not config state)
    public void clearPlayerRuntimeState(String playerName) {
        runtimeDisabledPlayers.remove(playerName.toLowerCase());
    }

    // Getter and setter for cleanup flowing fluids
    public boolean isCleanupFlowingFluids() {
        return cleanupFlowingFluids;
    }

    public void setCleanupFlowingFluids(boolean cleanup) {
        this.cleanupFlowingFluids = cleanup;
    }
}
