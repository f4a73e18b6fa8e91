/*
 * Tests the favourites screen through the real PlayerActivity, with the stub server from Host and
 * the app's services bound. Songs are liked from the player's list; the menu then starts an
 * activity whose intent is handed back to the same controller, and the favourites list, header and
 * status texts are read from the views. Removals are checked in the analytics reports that
 * ShadowLog captures under the AppMetrica tag. The empty case checks the placeholder text and
 * play/pause through the media session. Background work runs on real threads, so run() both sleeps
 * and idles the main looper, and each click waits 1.5 s for the result.
 */
package ru.vellanix.apps.ultima.screen.favourites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import ru.vellanix.apps.ultima.Host;
import ru.vellanix.apps.ultima.R;
import ru.vellanix.apps.ultima.screen.PlayerActivity;
import ru.vellanix.apps.ultima.screen.player.PlayerFragment;
import ru.vellanix.stubs.StubServer;

/** The favourites screen as a person reaches it: from the player screen's menu, with songs liked there. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesFragmentTest {
    private StubServer server;
    private ActivityController<PlayerActivity> controller;

    @Before
    public void openThePlayer() throws Exception {
        // Stopped in @After, so each test gets its own server.
        server = Host.startStubServer();
        Host.bindServices(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(PlayerActivity.class).setup();
        // Gives the playlist time to load; the tests then read rows 0 and 1 of the player's list,
        // which have to be laid out.
        run(2000);
    }

    @After
    public void stopTheServer() {
        server.stop();
    }

    @Test
    public void likedSongsAreListedNewestFirstAndATapRemovesOneReportingTheDislike() throws Exception {
        RecyclerView playerList = screen().getView().findViewById(R.id.playlist_recycler_view);
        // Row 0 is the song on air: [title, subtitle, status].
        List<String> onAir = texts(row(playerList, 0));
        String older = texts(row(playerList, 1)).get(0);
        click(row(playerList, 1), R.id.like_button);
        // The song on air is liked a minute later. (Here the clock the times come from can step back by a second
        // or two when it syncs with the server, as the host's clock also moves with other tests' retries.)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        click(row(playerList, 0), R.id.like_button);

        Fragment favourites = openFavourites();
        RecyclerView list = favourites.getView().findViewById(R.id.playlist_recycler_view);
        // The on-air song, liked a minute after the older one, comes first.
        assertEquals(Arrays.asList(onAir.get(0), older), titles(list));
        assertEquals("Playing now", texts(row(list, 0)).get(2));
        assertTrue(texts(row(list, 1)).get(2).endsWith("ago"));
        // Even the older row gets an image controller, so artwork is asked for rows other than the
        // current one.
        assertNotNull(((SimpleDraweeView) row(list, 1).findViewById(R.id.image)).getController());
        // onAir.subList(0, 2) is [title, subtitle]; the screen's header repeats the song on air.
        assertEquals(onAir.subList(0, 2), Arrays.asList(text(favourites, R.id.title), text(favourites, R.id.subtitle)));

        click(row(list, 0), R.id.like_button);
        assertEquals(Collections.singletonList(older), titles(list));
        // The report names the song as subtitle, " - ", title, so onAir.get(1) is the artist part.
        assertTrue(reported("event DislikeSong {song=" + onAir.get(1) + " - " + onAir.get(0) + "}"));

        shadowOf(controller.get()).clickMenuItem(R.id.close);
        // Closing goes back to the player fragment in the same container.
        run(500);
        assertTrue(screen() instanceof PlayerFragment);
    }

    @Test
    public void withNoFavouritesTheEmptyTextShowsAndPlayPlaysAndPausesTheLiveStream() throws Exception {
        Fragment favourites = openFavourites();
        assertEquals(View.VISIBLE, favourites.getView().findViewById(R.id.no_content_text).getVisibility());
        // The list is made INVISIBLE rather than GONE, so the assert pins that exact value.
        assertEquals(View.INVISIBLE, favourites.getView().findViewById(R.id.playlist_recycler_view).getVisibility());

        View play = favourites.getView().findViewById(R.id.play_button);
        MediaControllerCompat session = MediaControllerCompat.getMediaController(controller.get());
        click(favourites.getView(), R.id.play_button);
        assertEquals(PlaybackStateCompat.STATE_PLAYING, session.getPlaybackState().getState());
        assertEquals("ID_LIVE_STREAM", session.getMetadata().getDescription().getMediaId());
        // The button's activated state follows playback, so it also shows whether the stream is
        // playing.
        assertTrue(play.isActivated());

        click(favourites.getView(), R.id.play_button);
        assertEquals(PlaybackStateCompat.STATE_PAUSED, session.getPlaybackState().getState());
        assertFalse(play.isActivated());

        // Stopped, the service ends its live listening reports, which would otherwise run on into later tests.
        session.getTransportControls().stop();
        run(200);
    }

    private Fragment screen() {
        return controller.get().getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private Fragment openFavourites() throws InterruptedException {
        shadowOf(controller.get()).clickMenuItem(R.id.favourite);
        // The menu click only records a start request on the shadow application; handing that
        // intent to this controller makes the open activity switch screens, as PlayerActivityTest
        // shows for navigation intents.
        controller.newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        run(2000);
        return screen();
    }

    private static void click(View row, int id) throws InterruptedException {
        row.findViewById(id).performClick();
        run(1500);
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /** The row's texts: title, subtitle and status. */
    private static List<String> texts(View row) {
        return Arrays.asList(((TextView) row.findViewById(R.id.title)).getText().toString(),
                ((TextView) row.findViewById(R.id.subtitle)).getText().toString(),
                ((TextView) row.findViewById(R.id.status)).getText().toString());
    }

    private static View row(RecyclerView list, int position) {
        // Returns null for a position that has no view holder yet, so this fails with a
        // NullPointerException for rows not laid out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Reads every adapter item through its row, so all items have to be on screen.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(texts(row(list, i)).get(0));
        }
        return titles;
    }

    private static boolean reported(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppMetrica")) {
            // Only an exact match counts; a message with extra fields would not be found.
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    /** Lets the app's background work and the main looper run for about the given time. */
    private static void run(long millis) throws InterruptedException {
        // Steps in whole 100 ms rounds, each moving looper time 100 ms and sleeping 100 ms of real
        // time: run(2000) makes 20 rounds and run(150) makes 2. The idle after the loop runs
        // whatever is due at that point.
        for (long waited = 0; waited < millis; waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
