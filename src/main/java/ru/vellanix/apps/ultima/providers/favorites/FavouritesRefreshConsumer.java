/*
 * On the first subscription to the favourites stream, loads the list from the database under the
 * relay lock. getAndSet(true) makes every later subscription skip this reload.
 */
package ru.vellanix.apps.ultima.providers.favorites;

import io.reactivex.functions.Consumer;
import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
final class FavouritesRefreshConsumer implements Consumer<Object> {

    private final FavouritesRepositoryImpl repository;

    @Override
    public void accept(Object s) {
        if (!repository.refreshed.getAndSet(true)) {
            //noinspection SynchronizeOnNonFinalField
            synchronized (repository.subject) {
                repository.reloadFromDatabase();
            }
        }
    }
}
