/*
 * Contract for the station playlist: a one-item fetch of the newest entry, a stream of the latest
 * synced list, and a sync that refreshes that list.
 */
package ru.vellanix.apps.ultima.providers;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.List;

import ru.vellanix.apps.ultima.model.entity.radiotoolkit.RadioPlaylistItem;

public interface PlaylistProvider {
    Maybe<RadioPlaylistItem> observe();
    Flowable<List<RadioPlaylistItem>> getLatest();
    Completable sync();
}
