/*
 * Starts the plug-in with the shipped config and checks that config.yml lands in its data folder
 * and bStats writes its settings. It also checks that the bare command answers the console with
 * the usage message and then the syntax line.
 */
package dev.galrafen.lightblockremove;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class StartTest extends PluginTest {

    @Test
    void enablesFromPluginYmlAndAnswersTheConsole() throws Exception {
        start();

        assertTrue(Files.exists(plugin.getDataFolder().toPath().resolve("config.yml")));
        // bStats' Metrics wrote its own settings when it started
        assertTrue(Files.exists(folder.resolve("plugins/bStats/config.yml")));

        server.dispatchCommand(server.getConsoleSender(), "lightblockremove");
        assertEquals(List.of(message("usage"), "/lightblockremove <enable|disable|reload|discord>"),
                server.getConsoleSender().getMessages());
    }
}
