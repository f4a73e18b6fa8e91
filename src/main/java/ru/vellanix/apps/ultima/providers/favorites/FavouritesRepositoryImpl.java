/*
 * Keeps the favourites list in a behaviour relay backed by a Room table. observeAll streams the
 * latest list and triggers a single load on the first subscription. add and remove defer a write
 * followed by a full reload, which pushes the fresh list to every subscriber. Each shown caller of
 * reloadFromDatabase holds the relay's lock, so writes and reloads run one at a time.
 */
package ru.vellanix.apps.ultima.providers.favorites;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.jakewharton.rxrelay2.BehaviorRelay;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.internal.functions.Functions;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import ru.vellanix.apps.ultima.model.entity.radiotoolkit.RadioPlaylistItem;
import ru.vellanix.apps.ultima.model.entity.radiotoolkit.Song;
import ru.vellanix.core.clock.Clock;

public final class FavouritesRepositoryImpl implements FavouritesRepository {

    private final Clock clock;

    /**
     * Room database.
     */
    final FavouritesDatabase database;

    /**
     * Replays the last published list to new subscribers. It starts empty, so nothing is emitted
     * until the first reload.
     */
    final BehaviorRelay<List<RadioPlaylistItem>> subject = BehaviorRelay.create();
    /**
     * Set by the first subscription and never cleared, so later subscribers rely on the relay's
     * cached list.
     */
    final AtomicBoolean refreshed = new AtomicBoolean(false);

    @SuppressWarnings("SynchronizeOnNonFinalField")
    @Override
    public Flowable<List<RadioPlaylistItem>> observeAll() {
        // LATEST keeps only the newest list for a slow subscriber. The subscribe hook triggers the
        // one-time load.
        return subject.toFlowable(BackpressureStrategy.LATEST)
                .doOnLifecycle(new FavouritesRefreshConsumer(this), Functions.EMPTY_LONG_CONSUMER, Functions.EMPTY_ACTION);
    }

    @Override
    public Completable add(RadioPlaylistItem item) {
        return Completable.fromAction(new AddFavouriteAction(this, item));
    }

    @Override
    public Completable remove(RadioPlaylistItem item) {
        return Completable.fromAction(new RemoveFavouriteAction(this, item));
    }

    final void reloadFromDatabase() {
        List<FavouritePlaylistItem> rawFavList = database.favouritePlaylistItemsDao().getAll();
        // Maps each row synchronously through the shared mapper and keeps the
        // newest-favourite-first order from getAll. blockingGet returns at once because the source
        // is an in-memory list.
        List<RadioPlaylistItem> favList = Observable.fromIterable(rawFavList).map(FavouriteToItemMapper.instance).toList().blockingGet();
        subject.accept(favList);
    }

    final FavouritePlaylistItem toEntity(RadioPlaylistItem item) {
        Song song = item.getSong();
        String artist = song == null ? null : song.getArtist();
        String title = song == null ? null : song.getTitle();
        // A missing air time is stored as 0, and the mapper later turns 0 into the epoch Date.
        long plainTimestamp = item.getTimestamp() == null ? 0L : item.getTimestamp().getTime();
        // favouriteTimestamp comes from the injected clock, and getAll sorts on it.
        return new FavouritePlaylistItem(item.getPlayedSongId(), plainTimestamp, clock.now(), artist, title);
    }

    @SuppressWarnings("FieldCanBeLocal")
    public FavouritesRepositoryImpl(Context context, Clock clock) {
        RoomDatabase.Builder builder = Room.databaseBuilder(context, FavouritesDatabase.class, "favourites-database");
        this.database = (FavouritesDatabase) builder.build();
        this.clock = clock;
    }

    protected void finalize() throws Throwable {
        database.close();
        super.finalize();
    }
}
