/*
 * Drives the quick-settings tile through its listening and click callbacks under Robolectric and
 * checks the tile state after each step. Each test instance gets its own stub HTTP server, which
 * @After stops. Work the tile posts to the main looper runs only when a test idles that looper.
 * The waiting loops mix real sleeps with looper time so that results coming from other threads
 * also get delivered.
 */
package ru.vellanix.apps.ultima.tile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.service.quicksettings.Tile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import ru.vellanix.apps.ultima.Host;
import ru.vellanix.stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UltimaTileServiceTest {
    /**
     * JUnit makes one instance per test method, so this runs once per test, and each test talks to
     * a server of its own.
     */
    private final StubServer server = Host.startStubServer();

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void clicksToggleTheLiveStreamAndTheTileFollowsIt() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        Host.bindServices(app);
        final UltimaTileService tile = Robolectric.buildService(UltimaTileService.class).create().get();

        tile.onStartListening();
        // Runs what onStartListening posted, so the tile state has been set before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());

        tile.onClick();
        // The session's metadata, which the second click reads, comes after a little real time.
        for (int i = 0; i < 40; i++) {
            // Each round gives 10 ms of real time to other threads (0.4 s over 40 rounds) and then
            // moves the looper clock 50 ms (2 s in all), which runs messages that fall due in that
            // span.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(Tile.STATE_ACTIVE, tile.getQsTile().getState());

        // No real-time wait follows this click: idle() alone is enough to reach the inactive
        // state.
        tile.onClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());
    }

    @Test
    public void aSecondClickWhileConnectingPlaysOnce() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        Host.bindServices(app);
        final UltimaTileService tile = Robolectric.buildService(UltimaTileService.class).create().get();
        tile.onStartListening();

        // Both clicks arrive before any looper work runs, so the second one lands while the first
        // is still connecting. The tile must still end active, not toggled back off.
        tile.onClick();
        tile.onClick();
        // The same real time and looper time as in the first test.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(Tile.STATE_ACTIVE, tile.getQsTile().getState());
    }
}
