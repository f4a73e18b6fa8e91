/*
 * Looks up already loaded artwork for one playlist id in the mapper's shared LRU cache, and yields
 * an empty Maybe on a miss.
 */
package ru.vellanix.apps.ultima.screen.playlist;

import java.util.concurrent.Callable;

import io.reactivex.Maybe;

import ru.vellanix.apps.ultima.providers.artwork.SizedArtwork;

final class CacheLookupCallable implements Callable {

    private final PlaylistItemMapper mapper;
    private final long key;

    CacheLookupCallable(PlaylistItemMapper mapper, long key) {
        this.mapper = mapper;
        this.key = key;
    }

    /**
     * Wrapped in Maybe.defer, so the lookup runs at each subscription, during binding, rather than
     * when the item is converted.
     */
    @Override
    public Object call() {
        final PlaylistItemMapper m = this.mapper;
        final long id = this.key;

        SizedArtwork artwork = m.imageCache.get(id);

        return artwork == null ? Maybe.empty() : Maybe.just(artwork);
    }

}
