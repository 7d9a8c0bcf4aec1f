/*
 * Exercises the plug-in's tracking of placed blocks through Server. Each test edits config.yml
 * line pairs via start or load, places blocks or empties buckets as joined players, then ticks or
 * waits. It then checks the text displays that count down and the blocks that turn to air. The
 * tests cover untracked placements, buckets tracked a tick later, blocks changed early, stale
 * texts removed on a timer, and disabling.
 */
package dev.galrafen.lightblockremove;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.entity.TextDisplay;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.metadata.FixedMetadataValue;
import org.junit.jupiter.api.Test;

class BlocksTest extends PluginTest {

    @Test
    void placedBlockCountsDownAndTurnsToAir() throws Exception {
        // With remove-time cut from 30 to 2, the text starts at 2, centred in the block at (0.5,
        // 64.5, 0.5), and reads 1 after 1.2 s. By about 2.2 s the stone is air and its text is
        // gone.
        start("remove-time: 30", "remove-time: 2");
        Block block = world.getBlockAt(0, 64, 0);
        server.place(server.join("alice", false), block, Material.STONE);

        List<TextDisplay> texts = texts(world);
        assertEquals(1, texts.size());
        assertEquals(new Location(world, 0.5, 64.5, 0.5), texts.get(0).getLocation());
        assertEquals("§x§9§8§4§2§f§5⚠ 2", texts.get(0).getText());
        // 1.2 s rounds to 24 ticks at 20 a second, past the first one-second step but short of the
        // second.
        server.waitSeconds(1.2);
        assertEquals("§x§9§8§4§2§f§5⚠ 1", texts.get(0).getText());
        assertEquals(Material.STONE, block.getType());
        server.waitSeconds(1);
        assertEquals(Material.AIR, block.getType());
        assertTrue(texts(world).isEmpty());
    }

    @Test
    void untrackedPlacementsGetNoText() throws Exception {
        // Each pair shuts one route: dirt becomes a disabled block, Bob a disabled player, and
        // Nether a blacklisted world. The names differ only in case from bob and nether, and the
        // test still expects no text for them.
        start("disabled-blocks: []", "disabled-blocks: [dirt]", "disabled-players: []", "disabled-players: [Bob]",
                "blacklist-world:\n  enabled: false\n  worlds: []", "blacklist-world:\n  enabled: true\n  worlds: [Nether]");
        Player alice = server.join("alice", true);
        World nether = server.getWorld("nether");
        server.getPluginManager().registerEvents(new Listener() {
            // At LOW priority this cancels the placement at x = 3, so Server.place undoes it and
            // it gets no text.
            @EventHandler(priority = EventPriority.LOW)
            public void onPlace(BlockPlaceEvent event) {
                event.setCancelled(event.getBlock().getLocation().getBlockX() == 3);
            }
        }, plugin);

        server.place(alice, world.getBlockAt(0, 64, 0), Material.DIRT);
        server.place(server.join("bob", false), world.getBlockAt(1, 64, 0), Material.STONE);
        server.place(alice, nether.getBlockAt(2, 64, 0), Material.STONE);
        server.place(alice, world.getBlockAt(3, 64, 0), Material.STONE);
        assertTrue(texts(world).isEmpty());
        assertTrue(texts(nether).isEmpty());
        assertEquals(Material.AIR, world.getBlockAt(3, 64, 0).getType());

        // With tblockremove turned off and the config reloaded, even a plain placement by alice
        // gets no text.
        editConfig("tblockremove:\n  enabled: true", "tblockremove:\n  enabled: false");
        server.dispatchCommand(server.getConsoleSender(), "lightblockremove reload");
        server.place(alice, world.getBlockAt(4, 64, 0), Material.STONE);
        assertTrue(texts(world).isEmpty());
    }

    @Test
    void waterAndLavaBucketsAreTrackedBesideTheFaceOneTickLater() throws Exception {
        start();
        Player alice = server.join("alice", false);
        // Water clicked on top of (0,63,0) lands at (0,64,0), and lava east of (5,64,0) at
        // (6,64,0). Powder snow fills (9,64,-1) but gets no text, and no text exists until the
        // next tick.
        server.emptyBucket(alice, world.getBlockAt(0, 63, 0), BlockFace.UP, Material.WATER_BUCKET);
        server.emptyBucket(alice, world.getBlockAt(5, 64, 0), BlockFace.EAST, Material.LAVA_BUCKET);
        server.emptyBucket(alice, world.getBlockAt(9, 64, 0), BlockFace.NORTH, Material.POWDER_SNOW_BUCKET);
        assertTrue(texts(world).isEmpty());

        server.tick();
        List<TextDisplay> texts = texts(world);
        assertEquals(2, texts.size());
        assertEquals(new Location(world, 0.5, 64.5, 0.5), texts.get(0).getLocation());
        assertEquals(new Location(world, 6.5, 64.5, 0.5), texts.get(1).getLocation());
        assertEquals(Material.POWDER_SNOW, world.getBlockAt(9, 64, -1).getType());
    }

    @Test
    void blockBrokenOrTextKilledEarlyIsOnlyUntracked() throws Exception {
        start("remove-time: 30", "remove-time: 1");
        Player alice = server.join("alice", false);
        Block replaced = world.getBlockAt(0, 64, 0);
        Block killed = world.getBlockAt(1, 64, 0);
        server.place(alice, replaced, Material.STONE);
        server.place(alice, killed, Material.STONE);
        // One block is replaced and the other's text is killed before the one-second time ends.
        // Afterwards the dirt stays, and the stone whose text was killed is left in place.
        replaced.setType(Material.DIRT);
        texts(world).get(1).remove();

        server.waitSeconds(1.2);
        assertTrue(texts(world).isEmpty());
        assertEquals(Material.DIRT, replaced.getType());
        assertEquals(Material.STONE, killed.getType());
    }

    @Test
    void staleTextsAreRemovedOnTheFirstTickAndEveryInterval() throws Exception {
        // load() writes the config without enabling, so a stale text and a foreign one without
        // metadata exist before enable. The interval drops from 5 minutes to 30 s.
        load("interval: 5m", "interval: 30s");
        TextDisplay stale = staleText(0);
        TextDisplay foreign = world.spawn(new Location(world, 1.5, 64.5, 0.5), TextDisplay.class);
        server.enablePlugin();
        server.place(server.join("alice", false), world.getBlockAt(2, 64, 0), Material.STONE);

        // The first tick kills only the stale text, leaving the foreign one and the tracked
        // placement's text.
        server.tick();
        assertTrue(stale.isDead());
        assertEquals(2, texts(world).size());

        TextDisplay laterStale = staleText(3);
        // 30 s is 600 ticks: 596 ticks after enabling, the second stale text still stands, and by
        // 606 it is gone while the foreign one stays.
        ticks(595);
        assertEquals(3, texts(world).size());
        ticks(10);
        assertTrue(laterStale.isDead());
        assertTrue(texts(world).contains(foreign));
        assertEquals(2, texts(world).size());
    }

    /** A text of the plug-in over a stone block that it does not track. */
    private TextDisplay staleText(int x) {
        world.getBlockAt(x, 64, 0).setType(Material.STONE);
        TextDisplay text = world.spawn(new Location(world, x + 0.5, 64.5, 0.5), TextDisplay.class);
        // This metadata key is what marks the text as the plug-in's, though nothing tracks the
        // stone under it.
        text.setMetadata("LightBlockRemove", new FixedMetadataValue(plugin, true));
        return text;
    }

    @Test
    void disablingTurnsEveryTrackedBlockToAir() throws Exception {
        start();
        Player alice = server.join("alice", false);
        server.place(alice, world.getBlockAt(0, 64, 0), Material.STONE);
        server.emptyBucket(alice, world.getBlockAt(1, 63, 0), BlockFace.UP, Material.WATER_BUCKET);
        server.tick();

        // Disabling turns both the placed stone and the water to air and removes their texts, so
        // no block or text remains.
        server.disablePlugin();
        assertTrue(world.getBlocks().isEmpty());
        assertTrue(texts(world).isEmpty());
    }
}
