/*
 * Plugin entry point: on enable it writes the default config if absent, builds the BlockManager,
 * starts metrics and update checks, registers the block listener, the command and the tab
 * completer, then sweeps leftover tagged displays. On disable it hands off to BlockManager, which
 * stops its timers and sets every tracked block to air.
 */
package dev.galrafen.lightblockremove;

import dev.galrafen.lightblockremove.Block.BlockListener;
import dev.galrafen.lightblockremove.Block.BlockManager;
import dev.galrafen.lightblockremove.Command.LightBlockRemoveCommand;
import dev.galrafen.lightblockremove.Command.LightBlockRemoveTabComplete;
import dev.galrafen.lightblockremove.Update.UpdateChecker;

import org.bukkit.plugin.java.JavaPlugin;

public class LightBlockRemove extends JavaPlugin {

    private BlockManager blockManager;
    private UpdateChecker updateChecker;

    @Override
    public void onEnable() {
        // Save default config
        saveDefaultConfig();

        // Initialize block manager first
        blockManager = new BlockManager(this);

        // Initialize metrics
        int pluginId = 24828;
        new org.bstats.bukkit.Metrics(this, pluginId);

        // Initialize update checker
        updateChecker = new UpdateChecker(this, 122601);
        updateChecker.checkOnStartup();
        updateChecker.startUpdateCheckTask();

        // Register listener
        getServer().getPluginManager().registerEvents(new BlockListener(blockManager), this);

        // Register command & tab complete
        getCommand("lightblockremove").setExecutor(new LightBlockRemoveCommand(this, blockManager));
        // getCommand returns null when the command is not declared in plugin.yml, so both
        // registrations rely on that declaration.
        getCommand("lightblockremove").setTabCompleter(new LightBlockRemoveTabComplete());

        // Clean up any stale holograms
        blockManager.cleanupStaleHolograms();
    }

    @Override
    public void onDisable() {
        blockManager.onDisable();
    }
}
