/*
 * Dispatches the plugin's main command by its first argument to the reload, discord, enable or
 * disable handlers, checking permissions and player-only rules first. Every reply text comes from
 * the plugin config under messages.*, translated through HexColor with '&' as the code character.
 * Most keys are skipped silently when missing, while no_permission falls back to a built-in red
 * text. Handler objects are built fresh on each call and handed the shared plugin and
 * BlockManager, so the handler classes keep no state of their own between calls.
 */
package dev.galrafen.lightblockremove.Command;

import dev.galrafen.lightblockremove.Block.BlockManager;
import dev.galrafen.lightblockremove.HexColor;
import dev.galrafen.lightblockremove.LightBlockRemove;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class LightBlockRemoveCommand implements CommandExecutor {
    private final LightBlockRemove plugin;
    private final BlockManager blockManager;

    public LightBlockRemoveCommand(LightBlockRemove plugin, BlockManager blockManager) {
        this.plugin = plugin;
        this.blockManager = blockManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // With no subcommand, returning false makes Bukkit also print the usage line from the
        // command's plugin descriptor, after the optional configured usage message.
        if (args.length == 0) {
            String usageMessage = plugin.getConfig().getString("messages.usage");
            if (usageMessage != null) {
                sender.sendMessage(HexColor.translateAlternateColorCodes('&', usageMessage));
            }
            return false;
        }

        // Matching ignores case, so "Reload" and "RELOAD" both pick the reload branch, and any
        // arguments after the first are ignored.
        switch (args[0].toLowerCase()) {
            case "reload":
                // The permission check lives here rather than in ReloadCommand, so code that calls
                // that class directly bypasses it.
                if (!sender.hasPermission("lightblockremove.reload")) {
                    String noPermMessage = plugin.getConfig().getString("messages.no_permission", "&cYou don't have permission!");
                    sender.sendMessage(HexColor.translateAlternateColorCodes('&', noPermMessage));
                    return true;
                }
                new ReloadCommand(plugin, blockManager).execute(sender);
                break;

            // Any sender, console included, reaches this branch, since no permission is checked.
            case "discord":
                new DiscordCommand().execute(sender);
                break;

            case "enable": {
                // The toggle is stored per player name, so console and command-block senders are
                // refused before the permission check is even made.
                if (!(sender instanceof Player)) {
                    String onlyPlayersMessage = plugin.getConfig().getString("messages.only_players");
                    if (onlyPlayersMessage != null) {
                        sender.sendMessage(HexColor.translateAlternateColorCodes('&', onlyPlayersMessage));
                    }
                    return true;
                }

                Player enablePlayer = (Player) sender;
                if (!enablePlayer.hasPermission("lightblockremove.enable")) {
                    String noPermMessage = plugin.getConfig().getString("messages.no_permission", "&cYou don't have permission!");
                    enablePlayer.sendMessage(HexColor.translateAlternateColorCodes('&', noPermMessage));
                    return true;
                }

                // true is the wanted state; ToggleCommand turns it into clearing the player's
                // runtime-disabled flag.
                new ToggleCommand(blockManager).execute(enablePlayer, true);
                break;
            }

            case "disable": {
                if (!(sender instanceof Player)) {
                    String onlyPlayersMessage = plugin.getConfig().getString("messages.only_players");
                    if (onlyPlayersMessage != null) {
                        sender.sendMessage(HexColor.translateAlternateColorCodes('&', onlyPlayersMessage));
                    }
                    return true;
                }

                Player disablePlayer = (Player) sender;
                if (!disablePlayer.hasPermission("lightblockremove.disable")) {
                    String noPermMessage = plugin.getConfig().getString("messages.no_permission", "&cYou don't have permission!");
                    disablePlayer.sendMessage(HexColor.translateAlternateColorCodes('&', noPermMessage));
                    return true;
                }

                new ToggleCommand(blockManager).execute(disablePlayer, false);
                break;
            }

            // Unknown subcommands still return true, so Bukkit adds no usage line here, unlike the
            // empty-argument case.
            default:
                String invalidMessage = plugin.getConfig().getString("messages.invalid_command");
                if (invalidMessage != null) {
                    sender.sendMessage(HexColor.translateAlternateColorCodes('&', invalidMessage));
                }
                break;
        }
        return true;
    }
}
