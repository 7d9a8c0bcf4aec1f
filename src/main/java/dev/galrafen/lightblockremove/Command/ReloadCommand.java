/*
 * Reloads the plugin's config file, then has BlockManager read it again, and replies with a
 * configurable success message.
 */
package dev.galrafen.lightblockremove.Command;

import dev.galrafen.lightblockremove.Block.BlockManager;
import dev.galrafen.lightblockremove.HexColor;
import dev.galrafen.lightblockremove.LightBlockRemove;

import org.bukkit.command.CommandSender;

public class ReloadCommand {
    private final LightBlockRemove plugin;
    private final BlockManager blockManager;

    public ReloadCommand(LightBlockRemove plugin, BlockManager blockManager) {
        this.plugin = plugin;
        this.blockManager = blockManager;
    }

    public void execute(CommandSender sender) {
        plugin.reloadConfig();
        // Must come after reloadConfig so BlockManager reads the freshly loaded values rather than
        // the previous ones.
        blockManager.loadConfig();
        // The default text is used only when the reload-success key is absent from the newly
        // loaded file.
        String reloadMessage = plugin.getConfig().getString("messages.reload-success",
                "&bʟɪɢʜᴛʙʟᴏᴄᴋʀᴇᴍᴏᴠᴇ➜ #f5d984Configuration reloaded successfully.");
        sender.sendMessage(HexColor.translateAlternateColorCodes('&', reloadMessage));
    }
}
