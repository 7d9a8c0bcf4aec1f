// Stand-in for the Bukkit server API, not part of the plug-in: the Minecraft server itself, reduced to
// what the plug-in needs. It loads the plug-in that the plugin.yml on its classpath names, keeps the
// worlds, the players and the commands of plugin.yml, runs the scheduled tasks tick by tick, and plays
// the players' part. main() is its console: the way the plug-in is started and tried (see README.md).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import endpoint.UpdateEndpoint;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.entity.TextDisplay;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class Server {
    private final File folder;
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final PluginManager pluginManager = new PluginManager();
    private final List<BukkitTask> tasks = new CopyOnWriteArrayList<>();
    private final BukkitScheduler scheduler = this::schedule;
    private volatile long currentTick;
    private JavaPlugin plugin;

    /** A server whose plug-ins keep their files under folder/plugins. */
    public Server(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
        UpdateEndpoint.install();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public List<World> getWorlds() {
        return new ArrayList<>(worlds.values());
    }

    /** The world of that name, made on first use. */
    public World getWorld(String name) {
        return worlds.computeIfAbsent(name, World::new);
    }

    public Collection<Player> getOnlinePlayers() {
        return List.copyOf(players.values());
    }

    public Player getPlayerExact(String name) {
        return players.get(name);
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    public boolean getOnlineMode() {
        return false;
    }

    public String getVersion() {
        return "stand-in";
    }

    public String getName() {
        return "Stand-in server";
    }

    /** Loads the plug-in that the plugin.yml on the classpath names; its data folder is plugins/NAME. */
    public JavaPlugin loadPlugin() throws IOException, ReflectiveOperationException {
        PluginDescriptionFile description;
        try (InputStream stream = Server.class.getResourceAsStream("/plugin.yml")) {
            description = new PluginDescriptionFile(stream);
        }
        description.getCommands().forEach((name, keys) ->
                commands.put(name, new PluginCommand(String.valueOf(keys.getOrDefault("usage", "")))));
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(folder, "plugins/" + description.getName()));
        return plugin;
    }

    public void enablePlugin() {
        plugin.setEnabled(true);
    }

    /** Disables the plug-in and cancels its tasks. */
    public void disablePlugin() {
        plugin.setEnabled(false);
        tasks.forEach(BukkitTask::cancel);
        tasks.clear();
    }

    private BukkitTask schedule(Runnable task, long delay, long period) {
        BukkitTask scheduled = new BukkitTask(task, currentTick + Math.max(1, delay), period);
        tasks.add(scheduled);
        return scheduled;
    }

    /** Runs the tasks that are due; those scheduled meanwhile wait for a later tick. */
    public void tick() {
        currentTick++;
        for (BukkitTask task : tasks) {
            task.runIfDue(currentTick);
        }
        tasks.removeIf(BukkitTask::isCancelled);
    }

    /** Ticks 20 times a second, 50 ms a tick in real time. */
    public void waitSeconds(double seconds) throws InterruptedException {
        for (long ticks = Math.round(seconds * 20); ticks > 0; ticks--) {
            Thread.sleep(50);
            tick();
        }
    }

    /** The player comes online and PlayerJoinEvent is called. */
    public Player join(String name, boolean op) {
        Player player = new Player(name, op);
        players.put(name, player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    /** PlayerQuitEvent is called and the player goes offline. */
    public void quit(Player player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        players.remove(player.getName());
    }

    /** The block takes the type and BlockPlaceEvent is called; a cancelled placement is undone. */
    public void place(Player player, Block block, Material type) {
        Material before = block.getType();
        block.setType(type);
        BlockPlaceEvent event = new BlockPlaceEvent(block, player);
        pluginManager.callEvent(event);
        if (event.isCancelled()) {
            block.setType(before);
        }
    }

    /** PlayerBucketEmptyEvent is called; unless cancelled, the bucket's content fills the block beside the face. */
    public void emptyBucket(Player player, Block clicked, BlockFace face, Material bucket) {
        PlayerBucketEmptyEvent event = new PlayerBucketEmptyEvent(player, clicked, face, bucket);
        pluginManager.callEvent(event);
        Material content = Material.getMaterial(bucket.name().replace("_BUCKET", ""));
        if (!event.isCancelled() && content != null) {
            clicked.getRelative(face).setType(content);
        }
    }

    /** Runs "label args…" for the sender, as if typed after a slash. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** What the command's tab completer offers for the line; its last argument may be empty. */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] words = commandLine.stripLeading().split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase());
        return command == null ? List.of()
                : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** Starts the server in the working directory and reads the console's lines until stop; see README.md. */
    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %4$s: %5$s%6$s%n");
        Server server = new Server(new File("."));
        server.loadPlugin();
        server.enablePlugin();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null && !line.trim().equals("stop"); line = input.readLine()) {
            try {
                server.perform(line);
            } catch (RuntimeException e) {
                System.out.println("Could not do \"" + line + "\": " + e);
            }
        }
        server.disablePlugin();
        server.getWorlds().forEach(Server::look);
    }

    private void perform(String line) throws InterruptedException {
        String[] words = line.trim().split(" +");
        switch (words[0]) {
            case "" -> {
            }
            case "join" -> join(words[1], words.length > 2 && words[2].equals("op"));
            case "quit" -> quit(onlinePlayer(words[1]));
            case "place" -> place(onlinePlayer(words[1]), blockAt(words, 2), Material.valueOf(words[6].toUpperCase()));
            case "bucket" -> emptyBucket(onlinePlayer(words[1]), blockAt(words, 2),
                    BlockFace.valueOf(words[6].toUpperCase()), Material.valueOf(words[7].toUpperCase()));
            case "break" -> blockAt(words, 1).setType(Material.AIR);
            case "look" -> look(getWorld(words[1]));
            case "as" -> dispatchCommand(onlinePlayer(words[1]), afterWords(line, 2));
            case "tab" -> System.out.println(tabComplete(onlinePlayer(words[1]), afterWords(line, 2)));
            case "wait" -> waitSeconds(Double.parseDouble(words[1]));
            default -> dispatchCommand(console, line);
        }
    }

    /** The block at WORLD X Y Z, given from words[start] on. */
    private Block blockAt(String[] words, int start) {
        return getWorld(words[start]).getBlockAt(Integer.parseInt(words[start + 1]),
                Integer.parseInt(words[start + 2]), Integer.parseInt(words[start + 3]));
    }

    private Player onlinePlayer(String name) {
        Player player = getPlayerExact(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    /** The line after its first words, as typed. */
    private static String afterWords(String line, int count) {
        return line.stripLeading().split(" +", count + 1)[count];
    }

    /** Prints the world's blocks that are not air and its text displays. */
    private static void look(World world) {
        System.out.println(world.getName() + ":");
        world.getBlocks().forEach((position, type) ->
                System.out.println("  " + type + " at " + position.get(0) + " " + position.get(1) + " " + position.get(2)));
        for (TextDisplay display : world.getEntitiesByClass(TextDisplay.class)) {
            System.out.println("  text \"" + display.getText() + "\" at " + display.getLocation());
        }
    }
}
