/*
 * Drives the lightblockremove command and its tab completion through Server.dispatchCommand and
 * tabComplete. It compares what each sender receives with the configured messages, coloured by
 * message(). The tests cover opting out and back in, permission checks, reload, the invite,
 * unknown arguments and the action bar shown while opted out.
 */
package dev.galrafen.lightblockremove;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class CommandsTest extends PluginTest {

    private List<String> console() {
        return server.getConsoleSender().getMessages();
    }

    @Test
    void playersOptOutAndBackIn() throws Exception {
        start();
        Player alice = server.join("alice", true);
        Player bob = server.join("bob", false);

        // A repeated disable or enable gets the already_ message instead, and the subcommand
        // matches ignoring case, as ENABLE shows.
        server.dispatchCommand(alice, "lightblockremove disable");
        server.dispatchCommand(alice, "lightblockremove disable");
        server.place(alice, world.getBlockAt(0, 64, 0), Material.STONE);
        assertTrue(texts(world).isEmpty());
        server.dispatchCommand(alice, "lightblockremove ENABLE");
        server.dispatchCommand(alice, "lightblockremove enable");
        server.place(alice, world.getBlockAt(1, 64, 0), Material.STONE);
        assertEquals(1, texts(world).size());
        assertEquals(List.of(message("block_removal_disabled"), message("already_disabled"),
                message("block_removal_enabled"), message("already_enabled")), alice.getMessages());

        // bob is not op: his disable gets no_permission, and his placement is still tracked,
        // making two texts.
        server.dispatchCommand(bob, "lightblockremove disable");
        server.place(bob, world.getBlockAt(2, 64, 0), Material.STONE);
        assertEquals(List.of(message("no_permission")), bob.getMessages());
        assertEquals(2, texts(world).size());

        // The console cannot opt out and gets only_players.
        server.dispatchCommand(server.getConsoleSender(), "lightblockremove disable");
        assertEquals(List.of(message("only_players")), console());
    }

    @Test
    void reloadAppliesTheEditedConfig() throws Exception {
        start();
        // This edits only the file: the running plug-in keeps remove-time 30 until a permitted
        // reload, which bob is refused.
        editConfig("remove-time: 30", "remove-time: 5", "#9842f5⚠ %time%", "&aLeft: %time%");
        Player bob = server.join("bob", false);
        server.dispatchCommand(bob, "lightblockremove reload");
        assertEquals(List.of(message("no_permission")), bob.getMessages());
        assertEquals(30, plugin.getConfig().getInt("remove-time", 0));

        server.dispatchCommand(server.getConsoleSender(), "lightblockremove reload");
        assertEquals(List.of(message("reload-success")), console());
        server.place(bob, world.getBlockAt(0, 64, 0), Material.STONE);
        // After the console's reload, the format &aLeft: %time% with remove-time 5 gives "§aLeft:
        // 5".
        assertEquals("§aLeft: 5", texts(world).get(0).getText());
    }

    @Test
    void discordSendsAClickableInvite() throws Exception {
        start();
        server.dispatchCommand(server.getConsoleSender(), "lightblockremove discord");
        // The console sees the invite text followed by its link in angle brackets.
        assertEquals(List.of("Join the Discord - click to go discord.gg/ExampleInvite <https://discord.gg/ExampleInvite>"),
                console());
    }

    @Test
    void unknownArgumentGetsInvalidCommandOnly() throws Exception {
        start();
        server.dispatchCommand(server.getConsoleSender(), "lightblockremove foo");
        // An unknown argument gets only invalid_command, with no usage line.
        assertEquals(List.of(message("invalid_command")), console());
    }

    @Test
    void tabCompletesTheFirstArgumentOnly() throws Exception {
        start();
        CommandSender alice = server.join("alice", false);
        // "d" matches discord and disable in list order. After a trailing space the second
        // argument is empty and gets nothing.
        assertEquals(List.of("discord", "disable"), server.tabComplete(alice, "lightblockremove d"));
        assertEquals(List.of("reload"), server.tabComplete(alice, "lightblockremove RE"));
        assertEquals(List.of(), server.tabComplete(alice, "lightblockremove disable "));
    }

    @Test
    void actionBarShowsWhileOptedOut() throws Exception {
        // carol is opted out by the config, not by a command.
        start("disabled-players: []", "disabled-players: [carol]");
        Player alice = server.join("alice", true);
        Player carol = server.join("carol", false);
        server.dispatchCommand(alice, "lightblockremove disable");
        // 21 ticks are enough for two Status: DISABLE action bars.
        ticks(21);
        assertEquals(List.of("Status: DISABLE", "Status: DISABLE"), alice.getActionBar());

        // After quitting, alice gets no more. Rejoining, alice, opted out by command, gets none,
        // while carol, listed in the config, gets them again.
        server.quit(alice);
        ticks(40);
        assertEquals(2, alice.getActionBar().size());
        Player aliceAgain = server.join("alice", true);
        server.quit(carol);
        Player carolAgain = server.join("carol", false);
        ticks(40);
        assertTrue(aliceAgain.getActionBar().isEmpty());
        assertEquals(2, carolAgain.getActionBar().size());
    }
}
