/*
 * Switches a player's runtime block-removal flag in BlockManager on or off and tells them the
 * outcome with config-driven messages. Asking for the state already in force only sends an
 * already_enabled or already_disabled notice and leaves the flag alone. The flag is keyed by
 * player name, and messages are read through BlockManager's plugin reference, so the class needs
 * nothing but BlockManager.
 */
package dev.galrafen.lightblockremove.Command;

import dev.galrafen.lightblockremove.Block.BlockManager;
import dev.galrafen.lightblockremove.HexColor;

import org.bukkit.entity.Player;

public class ToggleCommand {
    private final BlockManager blockManager;

    public ToggleCommand(BlockManager blockManager) {
        this.blockManager = blockManager;
    }

    /**
     * A write happens only when enable equals isDisabled: enable=true on a disabled player, or
     * enable=false on an enabled one. The other two pairs hit the early returns.
     */
    public void execute(Player player, boolean enable) {
        boolean isDisabled = blockManager.isPlayerRuntimeDisabled(player.getName());

        if (!enable && isDisabled) {
            String alreadyDisabledMessage = blockManager.getPlugin().getConfig()
                    .getString("messages.already_disabled");
            if (alreadyDisabledMessage != null) {
                player.sendMessage(HexColor.translateAlternateColorCodes('&', alreadyDisabledMessage));
            }
            return;
        }

        if (enable && !isDisabled) {
            String alreadyEnabledMessage = blockManager.getPlugin().getConfig()
                    .getString("messages.already_enabled");
            if (alreadyEnabledMessage != null) {
                player.sendMessage(HexColor.translateAlternateColorCodes('&', alreadyEnabledMessage));
            }
            return;
        }

        // Toggle the block removal status
        blockManager.setPlayerRuntimeDisabled(player.getName(), !enable);

        // Each message key is optional; a missing key means the change happens without any reply.
        if (!enable) {
            String disabledMessage = blockManager.getPlugin().getConfig()
                    .getString("messages.block_removal_disabled");
            if (disabledMessage != null) {
                player.sendMessage(HexColor.translateAlternateColorCodes('&', disabledMessage));
            }
        } else {
            String enabledMessage = blockManager.getPlugin().getConfig()
                    .getString("messages.block_removal_enabled");
            if (enabledMessage != null) {
                player.sendMessage(HexColor.translateAlternateColorCodes('&', enabledMessage));
            }
        }
    }
}
