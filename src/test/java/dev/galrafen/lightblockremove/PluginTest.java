package dev.galrafen.lightblockremove;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.TextDisplay;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the plug-in on the stand-in server in a fresh folder, the way the server's start does.
 */
abstract class PluginTest {

    @TempDir
    Path folder;
    Server server;
    JavaPlugin plugin;
    World world;

    /** Loads the plug-in and, given (old, new) line pairs, writes its config.yml with them replaced. */
    void load(String... replacements) throws Exception {
        server = new Server(folder.toFile());
        plugin = server.loadPlugin();
        world = server.getWorld("world");
        if (replacements.length > 0) {
            editConfig(replacements);
        }
    }

    void start(String... replacements) throws Exception {
        load(replacements);
        server.enablePlugin();
    }

    /** Replaces lines of the config.yml in the data folder, or of the shipped one if there is none yet. */
    void editConfig(String... replacements) throws Exception {
        Path file = plugin.getDataFolder().toPath().resolve("config.yml");
        String config = Files.exists(file) ? Files.readString(file)
                : new String(PluginTest.class.getResourceAsStream("/config.yml").readAllBytes(), StandardCharsets.UTF_8);
        for (int i = 0; i < replacements.length; i += 2) {
            assertTrue(config.contains(replacements[i]), replacements[i]);
            config = config.replace(replacements[i], replacements[i + 1]);
        }
        Files.createDirectories(file.getParent());
        Files.writeString(file, config);
    }

    /** The configured message, coloured as the plug-in sends it. */
    String message(String key) {
        return HexColor.translateAlternateColorCodes('&', plugin.getConfig().getString("messages." + key));
    }

    List<TextDisplay> texts(World in) {
        return new ArrayList<>(in.getEntitiesByClass(TextDisplay.class));
    }

    void ticks(int count) {
        for (int i = 0; i < count; i++) {
            server.tick();
        }
    }
}
