/*
 * Checks the update notice against UpdateEndpoint, whose answer each test sets. A newer version is
 * told to the console and to ops, a failed or matching check yields no notice, and the hourly
 * recheck finds a later release.
 */
package dev.galrafen.lightblockremove;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import endpoint.UpdateEndpoint;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class UpdateNoticeTest extends PluginTest {

    private static final String LINK = "<https://www.spigotmc.org/resources/lightblockremove.122601/>";

    /**
     * Resets the endpoint to failing, so a version set in one test does not reach the next.
     */
    @AfterEach
    void failAgain() {
        UpdateEndpoint.setVersion(null);
    }

    @Test
    void newVersionIsNoticedByConsoleAndOps() throws Exception {
        UpdateEndpoint.setVersion("9.9");
        start();
        Player op = server.join("alice", true);
        Player player = server.join("bob", false);
        // 22 ticks let the first check run: op alice gets one clickable message and bob, not op,
        // gets nothing.
        ticks(22);

        assertTrue(server.getConsoleSender().getMessages().get(0).contains("A new update is available: §b9.9"));
        assertEquals(1, op.getMessages().size());
        assertTrue(op.getMessages().get(0).contains("§e[Click to Update] " + LINK));
        assertTrue(player.getMessages().isEmpty());

        Player laterOp = server.join("carol", true);
        ticks(1);
        // An op joining after the check gets the same message one tick later.
        assertEquals(op.getMessages(), laterOp.getMessages());
    }

    @Test
    void failedOrSameVersionIsNotNoticedUntilAnHourlyCheckFindsANewOne() throws Exception {
        start();
        List<String> logged = new ArrayList<>();
        plugin.getLogger().addHandler(new Handler() {
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        });
        Player op = server.join("alice", true);
        ticks(22);
        // With no version set, the request throws and the plug-in logs only the exception's
        // message.
        assertEquals(List.of("Could not check for updates: no network here to reach api.spigotmc.org"), logged);

        UpdateEndpoint.setVersion(plugin.getDescription().getVersion());
        // 72000 ticks is one hour at 20 a second: the version from plugin.yml is not announced,
        // while 2.0 is after the next hour.
        ticks(72000);
        assertTrue(server.getConsoleSender().getMessages().isEmpty());
        assertTrue(op.getMessages().isEmpty());

        UpdateEndpoint.setVersion("2.0");
        ticks(72000);
        assertTrue(server.getConsoleSender().getMessages().get(0).contains("A new update is available: §b2.0"));
        assertTrue(op.getMessages().get(0).contains(LINK));
    }
}
