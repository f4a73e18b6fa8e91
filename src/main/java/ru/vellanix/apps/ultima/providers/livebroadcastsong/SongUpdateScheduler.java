/*
 * Decides when to poll the playlist source for the now-playing song, and keeps the latest result.
 * Each fetch is one Rx chain: a delay timer, then one playlist request mapped to SongInfo.
 * SongConsumer, FetchErrorConsumer or FetchCompleteAction then ends that chain, stores the result
 * and starts the next. Results arrive on the main thread. The fetch time is written on an io
 * thread, which is why lastFetchTime is volatile.
 */
package ru.vellanix.apps.ultima.providers.livebroadcastsong;

import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import ru.vellanix.apps.ultima.providers.PlaylistProvider;
import ru.vellanix.apps.ultima.utils.AppUtils;
import ru.vellanix.core.clock.Clock;

final class SongUpdateScheduler {

    /**
     * Retry 10 s after an error. A song of unknown length is refreshed 20 s after the last fetch.
     * Fetches are kept at least 5 s apart.
     */
    static final long RETRY_DELAY_MS = TimeUnit.SECONDS.toMillis(10);
    private static final long CACHE_TTL_MS = TimeUnit.SECONDS.toMillis(20);
    final SongStorage storage;
    SongInfo current;
    volatile long lastFetchTime = -1;
    /**
     * True from the timer's end until the fetch result arrives. While it is true, startFetch
     * ignores new requests.
     */
    boolean subscribed;
    final Clock clock;
    private final PlaylistProvider source;
    private Disposable subscription;
    private static final long THROTTLE_MS = TimeUnit.SECONDS.toMillis(5);
    private SongListener listener;

    public SongUpdateScheduler(PlaylistProvider source, Clock clock, SongStorage storage, SongListener listener) {
        this.source = source;
        this.clock = clock;
        this.storage = storage;
        this.listener = listener;

        final long lastFetchTime = storage.prefs.getLong(SongStorage.TIME_KEY, Long.MIN_VALUE);

        if (lastFetchTime != Long.MIN_VALUE) {
            this.lastFetchTime = lastFetchTime;
            // A stored song is reused only if it was fetched less than CACHE_TTL_MS ago. The
            // listener is told even when the loaded song is null.
            if (clock.now() - this.lastFetchTime < CACHE_TTL_MS) {
                current = this.storage.loadSong();
                this.listener.onSongChanged(current);
            }
        }
    }

    final void cancel() {
        subscribed = false;
        if (subscription != null) {
            subscription.dispose();
        }
        subscription = null;
    }

    final void scheduleNext(long delay) {
        // -1 counts as infinitely long ago. Example: a last fetch 2 s ago with delay 0 gives
        // max(0, 5000 - 2000) = 3000 ms.
        final long sinceLast = lastFetchTime == -1 ? Long.MAX_VALUE : (clock.now() - lastFetchTime);
        delay = Math.max(delay, Math.max(0, THROTTLE_MS - sinceLast));
        startFetch(delay);
    }

    final void scheduleFor(SongInfo current) {
        final long now = clock.now();
        long delay;

        // Songs from PlaylistItemToSong have duration -1, so they take this branch and poll again
        // once 20 s have passed since the last fetch.
        if (current == null || current.duration == -1 || current.playedAt == -1) {
            final long sinceLast = lastFetchTime == -1 ? Long.MAX_VALUE : (clock.now() - lastFetchTime);
            delay = Math.max(CACHE_TTL_MS - sinceLast, 0);
        } else {
            // With a known length, the next fetch waits for the song's end. For example, playedAt
            // 1000, duration 3000 and now 2500 give a delay of 1500.
            final long end = current.playedAt + current.duration;
            final boolean expired = now >= end;
            delay = expired ? 0 : end - now;
        }

        scheduleNext(delay);
    }

    final void startFetch(long delay) {
        // A pending timer is replaced with the new delay. A fetch already past its timer is left
        // to finish.
        if (!subscribed) {
            cancel();
            final Completable timer = Completable.timer(delay, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(new SetSubscribedAction(this))
                    .observeOn(Schedulers.io())
                    .doOnComplete(new SaveFetchTimeAction(this));
            final Maybe next = source.observe();
            // The playlist is requested once the delay timer has completed.
            subscription = timer.andThen(next)
                    .map(new PlaylistItemToSong(this))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SongConsumer(this),
                            new FetchErrorConsumer(this),
                            new FetchCompleteAction(this));
        }
    }

    final void saveSong(SongInfo song) {
        // An unchanged song is neither stored nor reported, so repeated polls of the same song
        // produce no updates.
        if (!AppUtils.objectsEqual(current, song)) {
            current = song;
            storage.saveSong(song);
            listener.onSongChanged(song);
        }
    }

    interface SongListener {

        void onSongChanged(SongInfo song);
    }
}
