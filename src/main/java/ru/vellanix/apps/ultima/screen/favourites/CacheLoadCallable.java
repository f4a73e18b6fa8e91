/*
 * Reads the artwork cached for one played-song id from the mapper's LRU cache at call time, and
 * wraps a hit in a Maybe holding that artwork.
 */
package ru.vellanix.apps.ultima.screen.favourites;

import io.reactivex.Maybe;

import java.util.concurrent.Callable;

import ru.vellanix.apps.ultima.providers.artwork.SizedArtwork;

final class CacheLoadCallable implements Callable {
    private final PlaylistItemMapper mapper;
    private final long id;

    CacheLoadCallable(final PlaylistItemMapper mapper, final long id) {
        this.mapper = mapper;
        this.id = id;
    }

    @Override
    public Object call() {
        final PlaylistItemMapper mapper = this.mapper;
        final long id = this.id;

        final SizedArtwork artwork = mapper.cache.get(id);
        // A null from the cache counts as a miss, so subscribers see completion without a value
        // rather than an error.
        return artwork == null ? Maybe.empty() : Maybe.just(artwork);
    }
}
