/*
 * Contract for observing the favourites list and for adding or removing items. In
 * FavouritesRepositoryImpl each write runs only when its Completable is subscribed.
 */
package ru.vellanix.apps.ultima.providers.favorites;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import java.util.List;

import ru.vellanix.apps.ultima.model.entity.radiotoolkit.RadioPlaylistItem;

public interface FavouritesRepository {
    Flowable<List<RadioPlaylistItem>> observeAll();
    Completable add(RadioPlaylistItem item);
    Completable remove(RadioPlaylistItem item);
}
