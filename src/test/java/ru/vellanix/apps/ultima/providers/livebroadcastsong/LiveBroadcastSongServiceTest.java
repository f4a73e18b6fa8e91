/*
 * Checks that clients of the live song service receive the song on air, and that a forced fetch
 * brings the next one. The stub server's clock is moved to chosen points in its catalogue, the
 * service is bound through Host, and client emissions are polled until the expected title arrives.
 * Disposing each client must unbind its connection.
 */
package ru.vellanix.apps.ultima.providers.livebroadcastsong;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;

import io.reactivex.disposables.Disposable;
import io.reactivex.subscribers.TestSubscriber;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import ru.vellanix.apps.ultima.Host;
import ru.vellanix.stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LiveBroadcastSongServiceTest {
    @Test
    public void clientsGetTheSongOnAirAndAForcedFetchBringsTheNextOne() throws Exception {
        final StubServer server = Host.startStubServer();
        // The offset puts the stub's now one second past its EPOCH_MILLIS, which falls on
        // catalogue song 0.
        server.setClockOffset(StubServer.EPOCH_MILLIS + 1_000 - System.currentTimeMillis()); // catalogue song 0
        final Application app = RuntimeEnvironment.getApplication();
        final ServiceController<LiveBroadcastSongService> service = Host.bindService(app, LiveBroadcastSongService.class);

        final TestSubscriber<MediaMetadataCompat> screen = LiveBroadcastSongClient.connect(app).test();
        final MediaMetadataCompat onAir = awaitTitle(screen, "Harbour Lights");
        assertEquals("The Paper Lanterns", onAir.getString(MediaMetadataCompat.METADATA_KEY_ARTIST));
        assertEquals("ID_LIVE_STREAM", onAir.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));
        // The metadata carries the live media id and the stream URI rather than anything specific
        // to the song.
        assertEquals("http://stream.example/m9-m3u8.m3u8", onAir.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI));

        // 215 seconds past the epoch falls on catalogue song 1.
        server.setClockOffset(StubServer.EPOCH_MILLIS + 215_000 - System.currentTimeMillis()); // song 1
        // Six seconds of looper time clears the five-second throttle, so the next connect can
        // fetch again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // past the 5 s throttle
        // The second client's flags request the fetch, and the first subscriber must also receive
        // the song it brings.
        final Disposable forced = LiveBroadcastSongClient.connectWithFlags(app, false, true).subscribe();
        awaitTitle(screen, "Cold Coffee Morning");

        screen.dispose();
        forced.dispose();
        // Each client bound its own connection, and disposing each one unbinds it, which gives
        // two.
        assertEquals(2, shadowOf(app).getUnboundServiceConnections().size());
        service.destroy();
        server.stop();
    }

    private static MediaMetadataCompat awaitTitle(TestSubscriber<MediaMetadataCompat> client, String title)
            throws InterruptedException {
        // Polls up to 100 times, 100 ms apart, about ten seconds in all. Each round idles the main
        // looper so that values posted there reach the subscriber, and only the latest value
        // counts.
        for (int i = 0; i < 100; i++, Thread.sleep(100)) {
            shadowOf(Looper.getMainLooper()).idle();
            final List<MediaMetadataCompat> values = client.values();
            final MediaMetadataCompat last = values.isEmpty() ? null : values.get(values.size() - 1);
            if (last != null && title.equals(last.getString(MediaMetadataCompat.METADATA_KEY_TITLE))) {
                return last;
            }
        }
        // The failure message lists every value received, to show which title arrived instead.
        throw new AssertionError("no " + title + " in " + client.values());
    }
}
