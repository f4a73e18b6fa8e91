/*
 * Opens PlayerActivity against a StubServer and checks what the player screen shows and does.
 * Setup first asks the playlist provider which song is on air and sets the server's clock back to
 * that song's start, then binds the services, launches the activity and lets it load for 3 s.
 * Tests read rows of the list, the cover-derived colours, the play button, likes and their
 * analytics reports, the chooser intents and the fallback colours. Like the favourites test, run()
 * mixes real sleeps with main-looper idling, because the app's background work runs on real
 * threads.
 */
package ru.vellanix.apps.ultima.screen.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import io.reactivex.disposables.Disposable;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import ru.vellanix.apps.ultima.Host;
import ru.vellanix.apps.ultima.R;
import ru.vellanix.apps.ultima.model.entity.radiotoolkit.RadioPlaylistItem;
import ru.vellanix.apps.ultima.providers.livebroadcastsong.LiveBroadcastSongClient;
import ru.vellanix.apps.ultima.providers.ProviderRegistryImpl;
import ru.vellanix.apps.ultima.screen.player.colorscheme.PaletteColorSchemeFactory;
import ru.vellanix.apps.ultima.screen.PlayerActivity;
import ru.vellanix.stubs.StubServer;

/** The player screen as the app opens it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PlayerFragmentTest {
    /**
     * A field initialiser, so each test's new instance starts its own server, which stopServer
     * then stops.
     */
    private final StubServer server = Host.startStubServer();
    private final Application app = RuntimeEnvironment.getApplication();
    private PlayerActivity activity;
    private RecyclerView list;
    private RadioPlaylistItem onAir;

    @Before
    public void openThePlayer() throws Exception {
        // The server's clock goes back to the start of the song on air, so that no song change, which the app
        // hears only at its next poll, falls within a test.
        final RadioPlaylistItem current = ProviderRegistryImpl.getInstance(app).getPlaylistProvider().observe().blockingGet();
        // The offset is the song's start minus the real time, so the server's clock reads the
        // moment the current song began.
        server.setClockOffset(current.getTimestamp().getTime() - System.currentTimeMillis());
        Host.bindServices(app);
        activity = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        run(3000);
        list = activity.findViewById(R.id.playlist_recycler_view);
        // Read again after loading, so it is the same on-air item the screen has drawn.
        onAir = ProviderRegistryImpl.getInstance(app).getPlaylistProvider().observe().blockingGet();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theListShowsTheSongOnAirFirstThenTheSongsPlayedBefore() {
        assertEquals(onAir.getSong().getTitle(), text(0, R.id.title));
        assertEquals(onAir.getSong().getArtist(), text(0, R.id.subtitle));
        assertEquals("Playing now", text(0, R.id.status));
        assertTrue(text(1, R.id.status).endsWith("ago"));
    }

    @Test
    public void theBackgroundAndTheStatusBarTakeTheCoversColours() {
        final View cover = activity.findViewById(R.id.image);
        // Drawing the cover view as displayed gives the palette the same pixels the app sampled.
        final Bitmap drawn = Bitmap.createBitmap(cover.getWidth(), cover.getHeight(), Bitmap.Config.ARGB_8888);
        cover.draw(new Canvas(drawn));
        // Rebuilds the expected colour through the same palette configuration and factory the
        // binder uses.
        final int expected = new PaletteColorSchemeFactory()
                .create(PlayerViewBinder.configurePalette(Palette.from(drawn)).generate()).backgroundColor;
        final int background = ((ColorDrawable) activity.findViewById(R.id.content_background).getBackground()).getColor();

        // Each channel may differ by up to 8, which allows for rounding in the drawn background.
        assertEquals(Color.red(expected), Color.red(background), 8);
        assertEquals(Color.green(expected), Color.green(background), 8);
        assertEquals(Color.blue(expected), Color.blue(background), 8);
        // The status bar keeps the background's RGB with alpha 0xDD: a background of 0xFF123456
        // gives 0xDD123456.
        assertEquals(background & 0xFFFFFF | 0xDD000000, activity.getWindow().getStatusBarColor());
    }

    @Test
    public void thePlayButtonStartsAndPausesTheLiveStream() throws Exception {
        final View play = activity.findViewById(R.id.play_button);
        play.performClick();
        run(1000);
        assertTrue(play.isActivated());

        play.performClick();
        run(1000);
        assertFalse(play.isActivated());
    }

    @Test
    public void aRowsHeartAddsItsSongToFavouritesAndTakesItOutAgain() throws Exception {
        // Clears earlier log lines so the report list below holds only this test's like and
        // dislike.
        ShadowLog.clear();
        row(1).findViewById(R.id.like_button).performClick();
        run(1000);
        final List<RadioPlaylistItem> liked = favourites();
        assertEquals(1, liked.size());
        assertEquals(text(1, R.id.title), liked.get(0).getSong().getTitle());
        // The heart's activated state follows the row's favourite status.
        assertTrue(row(1).findViewById(R.id.like_button).isActivated());

        row(1).findViewById(R.id.like_button).performClick();
        run(1000);
        assertTrue(favourites().isEmpty());
        assertFalse(row(1).findViewById(R.id.like_button).isActivated());
        final String song = liked.get(0).getSong().getArtist() + " - " + liked.get(0).getSong().getTitle();
        final List<String> reports = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppMetrica")) {
            if (item.msg.startsWith("event LikeSong") || item.msg.startsWith("event DislikeSong")) {
                reports.add(item.msg);
            }
        }
        // Both reports have to be present, in this order, with the song written as artist, " - ",
        // title.
        assertEquals(Arrays.asList("event LikeSong {song=" + song + "}", "event DislikeSong {song=" + song + "}"),
                reports);
    }

    @Test
    public void aRowsActionsOpenTheChooserWithItsSongAndTheAppleMusicLink() throws Exception {
        // The row's subtitle is the artist, so this is "artist - title".
        final String song = text(0, R.id.subtitle) + " - " + text(0, R.id.title);
        row(0).findViewById(R.id.actions_button).performClick();
        run(1000);
        final Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(song, chooser.getStringExtra(Intent.EXTRA_TITLE));
        final Parcelable[] targets = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        // The music link is expected as the last of the initial targets, with a link ending in
        // "app=music".
        assertTrue(((Intent) targets[targets.length - 1]).getDataString().endsWith("app=music"));
    }

    @Test
    public void theMenusShareOpensAChooserWithTheSongOnAir() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.share);
        run(1000);
        final Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Listening to " + onAir.getSong().getArtist() + " - " + onAir.getSong().getTitle()
                + " on Ultima radio", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        // The next song comes on air; the share, done, opens no second chooser.
        server.setClockOffset(server.now() - System.currentTimeMillis() + Duration.ofMinutes(30).toMillis());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // past the song service's 5 s throttle
        // Held open for three seconds of run() so that the new song reaches the screen, then
        // disposed so it does not outlive the test.
        final Disposable forced = LiveBroadcastSongClient.connectWithFlags(app, false, true).subscribe();
        run(3000);
        forced.dispose();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void artworkWithNoAddressForTheWidthBringsBackTheDefaultColours() throws Exception {
        final PlayerFragment fragment = (PlayerFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // A source that gives no address for any width, so no artwork loads and the binder falls
        // back to DEFAULT_COLORS.
        fragment.showMedia(size -> null);
        run(1000);
        assertEquals(PlayerViewBinder.DEFAULT_COLORS.backgroundColor,
                ((ColorDrawable) activity.findViewById(R.id.content_background).getBackground()).getColor());
    }

    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    private List<RadioPlaylistItem> favourites() {
        return ProviderRegistryImpl.getInstance(app).getFavoritesProvider().observeAll().blockingFirst();
    }

    /** Lets the background work and the main looper run for about the given time. */
    private static void run(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
