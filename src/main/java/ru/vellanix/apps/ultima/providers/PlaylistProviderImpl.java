/*
 * Keeps an in-memory playlist, newest first, and publishes it through a relay. sync fetches new
 * items through PlaylistFetchCallable, appends the cached list, drops repeated song ids, caps the
 * result at MAX_ITEMS, writes it back into items through PlaylistReplacer and then emits it to
 * getLatest subscribers. A one-permit semaphore lets only one sync run at a time.
 */
package ru.vellanix.apps.ultima.providers;

import com.jakewharton.rxrelay2.BehaviorRelay;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Semaphore;

import ru.vellanix.apps.ultima.api.RadioPlaylistService;
import ru.vellanix.apps.ultima.model.entity.radiotoolkit.RadioPlaylistItem;

public final class PlaylistProviderImpl implements PlaylistProvider {

    /**
     * The most items a sync keeps, newest first.
     */
    static final int MAX_ITEMS = 100;

    final RadioPlaylistService api;

    /**
     * Read by PlaylistFetchCallable and replaced by PlaylistReplacer; during sync both happen
     * while the semaphore is held.
     */
    final List<RadioPlaylistItem> items = new ArrayList<>();

    /**
     * Replays the last synced list to each new getLatest subscriber, and holds nothing until the
     * first sync succeeds.
     */
    private final BehaviorRelay<List<RadioPlaylistItem>> latestSubject = BehaviorRelay.create();
    /**
     * One permit: a second sync blocks its subscribing thread in acquire until the first one
     * releases.
     */
    private final Semaphore semaphore = new Semaphore(1);

    public PlaylistProviderImpl(final RadioPlaylistService api) {
        this.api = api;
    }

    /**
     * A null date maps to 0, the oldest possible time.
     */
    static long toMillis(final Date date) {
        return date == null ? 0L : date.getTime();
    }

    @Override
    public final Maybe<RadioPlaylistItem> observe() {
        // Asks for a single item; the filter turns an empty response into an empty Maybe instead
        // of an index error in FirstItemFunction.
        final Single request = api.loadPlaylist("59b175c29611400007743b32", null, 1);
        return request.filter(NonEmptyPredicate.NON_EMPTY)
                .map(FirstItemFunction.FIRST);
    }

    @Override
    public final Flowable<List<RadioPlaylistItem>> getLatest() {
        return latestSubject.toFlowable(BackpressureStrategy.LATEST);
    }

    @Override
    public final Completable sync() {

        // The fetch is deferred behind the acquire, so the cache is read only once the permit is
        // held.
        final Completable acquired = Completable.fromAction(semaphore::acquire);
        final Observable newRequest = Observable.defer(new PlaylistFetchCallable(this));
        final Observable newItems = acquired.andThen(newRequest);

        // Iterated only after the new items complete, so it sees the cache as it stands inside the
        // locked section.
        final Observable cachedItems = Observable.fromIterable(items);

        // New items come first, so when a song id is in both streams, distinct keeps the fresh
        // copy and drops the cached one.
        final Single result = newItems.concatWith(cachedItems)
                .distinct((Function<RadioPlaylistItem, Long>) RadioPlaylistItem::getPlayedSongId)
                .take(MAX_ITEMS)
                .toList()
                .doOnSuccess(new PlaylistReplacer(this));

        final Action release = semaphore::release;
        // doFinally releases the permit after success, error or disposal; the relay receives the
        // list only on success.
        final Single released = result.doFinally(release)
                .doOnSuccess((Consumer<List>) latestSubject::accept);
        return released.ignoreElement();
    }
}
