/*
 * Deletes the favourite with the item's song id and republishes the list under the relay lock. If
 * no row matched, it throws NoSuchElementException, which fails the Completable and skips the
 * reload.
 */
package ru.vellanix.apps.ultima.providers.favorites;

import io.reactivex.functions.Action;
import lombok.RequiredArgsConstructor;

import java.util.NoSuchElementException;

import ru.vellanix.apps.ultima.model.entity.radiotoolkit.RadioPlaylistItem;

@RequiredArgsConstructor
final class RemoveFavouriteAction implements Action {

    private final FavouritesRepositoryImpl repository;
    private final RadioPlaylistItem item;

    @SuppressWarnings("SynchronizeOnNonFinalField")
    @Override
    public void run() {
        synchronized (repository.subject) {
            FavouritePlaylistItemDao dao = repository.database.favouritePlaylistItemsDao();
            // toEntity matters here only for its key, because delete matches on playedSongId
            // alone.
            int deletedCount = dao.delete(repository.toEntity(item));
            if (deletedCount <= 0) {
                throw new NoSuchElementException();
            }

            repository.reloadFromDatabase();
        }
    }
}
