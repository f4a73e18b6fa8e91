/*
 * Inserts one item as a favourite and republishes the whole list, holding the repository's relay
 * lock so that the insert and the reload do not interleave with other writers locking the same
 * relay.
 */
package ru.vellanix.apps.ultima.providers.favorites;

import io.reactivex.functions.Action;
import lombok.RequiredArgsConstructor;

import ru.vellanix.apps.ultima.model.entity.radiotoolkit.RadioPlaylistItem;

@RequiredArgsConstructor
final class AddFavouriteAction implements Action {

    private final FavouritesRepositoryImpl repository;
    private final RadioPlaylistItem item;

    @SuppressWarnings("SynchronizeOnNonFinalField")
    @Override
    public void run() {
        synchronized (repository.subject) {
            repository.database.favouritePlaylistItemsDao().insert(repository.toEntity(item));
            repository.reloadFromDatabase();
        }
    }
}
