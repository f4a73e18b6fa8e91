/*
 * Checks SongUpdateScheduler's timing with a hand-driven clock and a fake playlist source. The
 * computation scheduler becomes a TestScheduler, so delays pass only when the test advances them.
 * The I/O and main-thread schedulers become trampolines, so a fetch and its delivery run inline as
 * soon as a delay ends. Each scheduler reads the field `now` as its clock, takes answers from
 * `answers` in order while counting them in `fetches`, and reports every song it publishes into
 * `heard`. Schedulers made within one test share one SongStorage, so a later instance sees what an
 * earlier one stored.
 */
package ru.vellanix.apps.ultima.providers.livebroadcastsong;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.vellanix.apps.ultima.model.entity.radiotoolkit.RadioPlaylistItem;
import ru.vellanix.apps.ultima.model.entity.radiotoolkit.Song;
import ru.vellanix.apps.ultima.model.json.GsonFactory;
import ru.vellanix.apps.ultima.providers.PlaylistProvider;

@RunWith(RobolectricTestRunner.class)
public class SongUpdateSchedulerTest {
    /**
     * Built from the same artist, title and 5 000 ms timestamp as SONG, so a fetch of ITEM is
     * expected to be published as a value equal to SONG.
     */
    private static final RadioPlaylistItem ITEM = new RadioPlaylistItem(7, new Date(5_000), new Song("Artist", "Title"));
    private static final SongInfo SONG = new SongInfo("Artist", "Title", 5_000);

    private final TestScheduler timers = new TestScheduler();
    /**
     * Backed by the default preferences of Robolectric's application, so a song stored by the
     * first scheduler in a test is read back by the second.
     */
    private final SongStorage storage = new SongStorage(
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()), GsonFactory.createGson());
    private final List<SongInfo> heard = new ArrayList<>();
    private List<Maybe<RadioPlaylistItem>> answers;
    private int fetches;
    /**
     * Never moves when the TestScheduler advances; each test raises it by hand, so the scheduler's
     * own clock and the timer queue can be set apart.
     */
    private long now = 1_000_000;

    @Before
    public void runTimersByHand() {
        // Replacing the computation scheduler makes every delay wait for advanceTimeBy or
        // triggerActions; RxJavaPlugins.reset in the @After hook undoes this, so later tests are
        // not affected.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> timers);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void aStoredSongIsKeptForTheRestOfTwentySecondsAndFetchesStayFiveSecondsApart() {
        answers = Arrays.asList(Maybe.just(ITEM), Maybe.just(ITEM), Maybe.just(ITEM));
        final SongUpdateScheduler first = newScheduler();
        first.scheduleFor(first.current);
        // With no earlier fetch the first one is queued with no delay, so triggerActions alone
        // runs it: fetches becomes 1 and SONG is heard once.
        timers.triggerActions(); // nothing fetched before: at once
        first.cancel();

        now += 8_000; // a new instance reads the stored song and fetches 12 s on
        final SongUpdateScheduler second = newScheduler();
        // The second SONG is heard when the new instance is built, before any fetch, because it
        // reads the stored song.
        assertEquals(Arrays.asList(SONG, SONG), heard);
        second.scheduleFor(second.current);
        // The song was fetched at 1 000 000 and the clock now reads 1 008 000, so the 20 s hold
        // leaves 12 000 ms; one millisecond short of that nothing is fetched.
        timers.advanceTimeBy(11_999, MILLISECONDS);
        assertEquals(1, fetches);
        timers.advanceTimeBy(1, MILLISECONDS);
        assertEquals(2, fetches);

        // `now` stayed at 1 008 000 while the timer ran, so that is when the second fetch was
        // recorded; moving to 1 010 000 puts the forced request 2 s after it, leaving 5 000 - 2
        // 000 = 3 000 ms to wait.
        now += 2_000; // a forced fetch 2 s after the last one waits 3 s
        second.scheduleNext(0);
        timers.advanceTimeBy(2_999, MILLISECONDS);
        assertEquals(2, fetches);
        timers.advanceTimeBy(1, MILLISECONDS);
        assertEquals(3, fetches);
        assertEquals(2, heard.size()); // the same song is not heard again
    }

    @Test
    public void aFailedFetchClearsTheSongAndIsRetriedTenSecondsLater() {
        answers = Arrays.asList(Maybe.just(ITEM), Maybe.<RadioPlaylistItem>error(new IOException()), Maybe.just(ITEM));
        final SongUpdateScheduler scheduler = newScheduler();
        scheduler.scheduleFor(null);
        timers.triggerActions();
        // The clock and the timer both move 20 s, so the hold on the first song ends and the
        // second answer, an IOException, is taken; a failed fetch publishes null.
        now += 20_000;
        timers.advanceTimeBy(20_000, MILLISECONDS);
        assertEquals(Arrays.asList(SONG, null), heard);

        // The retry is due 10 s after the failure: after 9 999 ms only two fetches have run, and
        // the third fetch's song is heard one millisecond later.
        timers.advanceTimeBy(9_999, MILLISECONDS);
        assertEquals(2, fetches);
        timers.advanceTimeBy(1, MILLISECONDS);
        assertEquals(Arrays.asList(SONG, null, SONG), heard);
    }

    private SongUpdateScheduler newScheduler() {
        final PlaylistProvider source = new PlaylistProvider() {
            @Override
            public Maybe<RadioPlaylistItem> observe() {
                // Deferring takes the next answer and counts the fetch only when the scheduler
                // subscribes, not when observe() is called; one fetch more than the answers given
                // throws from answers.get and fails the test.
                return Maybe.defer(() -> answers.get(fetches++));
            }

            @Override
            public Flowable<List<RadioPlaylistItem>> getLatest() {
                // Like sync() below, this never emits or ends, so a scheduler that relied on it
                // would get nothing from it.
                return Flowable.never();
            }

            @Override
            public Completable sync() {
                return Completable.never();
            }
        };
        // The clock lambda reads the field on every call, so changes to `now` in a test reach a
        // scheduler that already exists.
        return new SongUpdateScheduler(source, () -> now, storage, heard::add);
    }
}
