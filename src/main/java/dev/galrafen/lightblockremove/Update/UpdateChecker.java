/*
 * Polls the Spigot update endpoint for the resource's newest version string, keeps it in
 * latestVersion, and tells the console and operators when it differs from the plugin's own
 * version. The constructor registers the instance as a join listener at once. checkOnStartup and
 * startUpdateCheckTask then schedule checkForUpdate one second after startup and every hour, with
 * each fetch running off the main thread. latestVersion stays null until a fetch succeeds, so
 * operators joining before then get no notice. Later joins reuse the stored value without fetching
 * again.
 */
package dev.galrafen.lightblockremove.Update;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class UpdateChecker implements Listener {

    private final JavaPlugin plugin;
    /**
     * Numeric resource id, appended to the endpoint query string.
     */
    private final int resourceId;
    /**
     * Written by the asynchronous fetch task and read by the join handler's task; null until the
     * first successful fetch.
     */
    private String latestVersion = null;
    private static final long CHECK_INTERVAL = 3600L * 20; // 1 hour in ticks
    /**
     * Shown as plain text to the console and used as the click target of the in-game notices.
     */
    private final String spigotLink = "https://www.spigotmc.org/resources/lightblockremove.122601/";

    /**
     * Registering here makes the join handler live as soon as the object exists, even if no check
     * is ever scheduled.
     */
    public UpdateChecker(JavaPlugin plugin, int resourceId) {
        this.plugin = plugin;
        this.resourceId = resourceId;

        // Register this class as an event listener
        this.plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    // Method to check for updates
    public void checkForUpdate() {
        // The network read runs asynchronously so a slow or unreachable endpoint does not stall
        // the server tick.
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            // The endpoint replies with the bare version text; try-with-resources closes both
            // scanner and stream even when reading fails.
            try (InputStream is = new URL("https://api.spigotmc.org/legacy/update.php?resource=" + resourceId).openStream();
                 Scanner scanner = new Scanner(is)) {

                // next() takes only the first whitespace-separated token, and an empty reply
                // leaves latestVersion unchanged.
                if (scanner.hasNext()) {
                    latestVersion = scanner.next();
                    // Comparison is plain string equality, so any difference counts as an update:
                    // a current "1.3" against a fetched "1.2" still triggers the notice.
                    String currentVersion = plugin.getDescription().getVersion();

                    // Check if update is needed
                    if (!currentVersion.equals(latestVersion)) {
                        sendUpdateMessage(false);  // Notify that an update is available
                    }
                }
            } catch (IOException e) {
                // Failures are logged at info level and keep the previous latestVersion, so join
                // notices keep using the last successful fetch.
                plugin.getLogger().info("Could not check for updates: " + e.getMessage());
            }
        });
    }

    // Send update message to console and OPs with clickable link
    private void sendUpdateMessage(boolean isLatest) {
        // Acts only when isLatest is false; the one call in this class passes false.
        if (!isLatest) {
            // The console copy spells out the link as text because it cannot be clicked there, and
            // the '\n' breaks split it over several lines.
            String consoleMessage = ChatColor.translateAlternateColorCodes('&',
                    "&8-------------------ʟɪɢʜᴛʙʟᴏᴄᴋʀᴇᴍᴏᴠᴇ-------------------\n\n" +
                            "&bʟɪɢʜᴛʙʟᴏᴄᴋʀᴇᴍᴏᴠᴇ➜ &e⚠ A new update is available: &b" + latestVersion + "\n" +
                            "&bʟɪɢʜᴛʙʟᴏᴄᴋʀᴇᴍᴏᴠᴇ➜ &7Your current version: &c" + plugin.getDescription().getVersion() + "\n" +
                            "&bʟɪɢʜᴛʙʟᴏᴄᴋʀᴇᴍᴏᴠᴇ➜ &ePlease download the latest version: &f" +
                            spigotLink + "\n&8-------------------ʟɪɢʜᴛʙʟᴏᴄᴋʀᴇᴍᴏᴠᴇ-------------------\n");
            Bukkit.getConsoleSender().sendMessage(consoleMessage);

            // Notify OPs in-game with clickable link
            for (Player player : Bukkit.getOnlinePlayers()) {
                // Only operators get the in-game version, built from three components so that only
                // the middle [Click to Update] part opens the link.
                if (player.isOp()) {
                    // Create the clickable message component
                    TextComponent message = new TextComponent(
                            ChatColor.translateAlternateColorCodes('&',
                                    "&8&m-------------------ʟɪɢʜᴛʙʟᴏᴄᴋʀᴇᴍᴏᴠᴇ-------------------\n\n" +
                                            "&bʟɪɢʜᴛʙʟᴏᴄᴋʀᴇᴍᴏᴠᴇ➜ &e⚠ A new update is available: &b" + latestVersion + "\n" +
                                            "&bʟɪɢʜᴛʙʟᴏᴄᴋʀᴇᴍᴏᴠᴇ➜ &7Your current version: &c" + plugin.getDescription().getVersion() + "\n"
                            )
                    );

                    // Add a clickable part to the message
                    TextComponent clickablePart = new TextComponent(
                            ChatColor.translateAlternateColorCodes('&', "&e[Click to Update]"));
                    clickablePart.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, spigotLink));
                    // Both the clickable part and the closing line are appended as siblings under
                    // message, so the closing line carries no click action.
                    message.addExtra(clickablePart);

                    // Add the rest of the message
                    message.addExtra(
                            new TextComponent(
                                    ChatColor.translateAlternateColorCodes('&',
                                            "\n&8&m-------------------ʟɪɢʜᴛʙʟᴏᴄᴋʀᴇᴍᴏᴠᴇ-------------------")
                            )
                    );

                    // Send the message to the OP
                    player.spigot().sendMessage(message);
                }
            }
        }
    }

    // Method to check for updates on plugin startup with a delay
    public void checkOnStartup() {
        // 20 ticks is one second at the normal rate; this delayed task only queues the
        // asynchronous fetch.
        plugin.getServer().getScheduler().runTaskLater(plugin, this::checkForUpdate, 20L); // 1 second delay after startup
    }

    // Method to start the periodic update check task
    public void startUpdateCheckTask() {
        // The first run waits a full CHECK_INTERVAL of 72000 ticks, so the hourly task does not
        // repeat the startup check. Each run starts another asynchronous fetch.
        new BukkitRunnable() {
            @Override
            public void run() {
                checkForUpdate();
            }
        }.runTaskTimerAsynchronously(plugin, CHECK_INTERVAL, CHECK_INTERVAL); // Check every 1 hour
    }

    // Event listener for when an OP joins the server
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        // Only operators are checked, and the notice uses the cached latestVersion, so a join
        // never triggers a fetch.
        if (player.isOp()) {
            Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
                // Null means no fetch has succeeded yet, and equal versions mean there is nothing
                // to report.
                if (latestVersion != null && !plugin.getDescription().getVersion().equals(latestVersion)) {
                    // Create the clickable message component
                    TextComponent message = new TextComponent(
                            ChatColor.translateAlternateColorCodes('&',
                                    "&8&m-------------------ʟɪɢʜᴛʙʟᴏᴄᴋʀᴇᴍᴏᴠᴇ-------------------\n\n" +
                                            "&bʟɪɢʜᴛʙʟᴏᴄᴋʀᴇᴍᴏᴠᴇ➜ &e⚠ A new update is available: &b" + latestVersion + "\n" +
                                            "&bʟɪɢʜᴛʙʟᴏᴄᴋʀᴇᴍᴏᴠᴇ➜ &7Your current version: &c" + plugin.getDescription().getVersion() + "\n")
                    );

                    // Add a clickable part
                    TextComponent clickablePart = new TextComponent(
                            ChatColor.translateAlternateColorCodes('&', "&e[Click to Update]"));
                    clickablePart.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, spigotLink));
                    message.addExtra(clickablePart);

                    // Add the rest of the message
                    message.addExtra(
                            new TextComponent(
                                    ChatColor.translateAlternateColorCodes('&', "\n&8&m-------------------ʟɪɢʜᴛʙʟᴏᴄᴋʀᴇᴍᴏᴠᴇ-------------------")));

                    // Send the message to the player
                    player.spigot().sendMessage(message);
                }
            });
        }
    }
}
