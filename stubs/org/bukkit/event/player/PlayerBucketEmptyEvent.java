// Stand-in for the Bukkit server API, not part of the plug-in: a player empties a bucket on a face of
// a block.
package org.bukkit.event.player;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/**
 * Holds the player, clicked block, face and bucket type as given, plus a cancelled flag that
 * handlers set and read.
 */
public class PlayerBucketEmptyEvent extends Event implements Cancellable {
    private final Player player;
    private final Block blockClicked;
    private final BlockFace blockFace;
    private final Material bucket;
    private boolean cancelled;

    public PlayerBucketEmptyEvent(Player player, Block blockClicked, BlockFace blockFace, Material bucket) {
        this.player = player;
        this.blockClicked = blockClicked;
        this.blockFace = blockFace;
        this.bucket = bucket;
    }

    public Player getPlayer() {
        return player;
    }

    public Block getBlockClicked() {
        return blockClicked;
    }

    public BlockFace getBlockFace() {
        return blockFace;
    }

    public Material getBucket() {
        return bucket;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
