/*
 * Stores artwork that finished loading into the mapper's LRU cache under the playlist id, so later
 * lookups for that id hit.
 */
package ru.vellanix.apps.ultima.screen.playlist;

import io.reactivex.functions.Consumer;

import ru.vellanix.apps.ultima.providers.artwork.SizedArtwork;

final class CacheStoreConsumer implements Consumer {

    private final PlaylistItemMapper mapper;
    private final long key;

    CacheStoreConsumer(PlaylistItemMapper mapper, long key) {
        this.mapper = mapper;
        this.key = key;
    }

    @Override
    public void accept(Object source) {
        final PlaylistItemMapper m = this.mapper;
        final long id = this.key;
        // The cast holds because this consumer is attached with doOnSuccess to a Maybe of
        // SizedArtwork.
        final SizedArtwork artwork = (SizedArtwork) source;

        m.imageCache.put(id, artwork);
    }

}
