/*
 * Stores each artwork it receives in the mapper's LRU cache under one fixed played-song id, so
 * later reads for that id can reuse it.
 */
package ru.vellanix.apps.ultima.screen.favourites;

import io.reactivex.functions.Consumer;

import ru.vellanix.apps.ultima.providers.artwork.SizedArtwork;

final class CacheStoreConsumer implements Consumer {
    private final PlaylistItemMapper mapper;
    private final long id;

    CacheStoreConsumer(final PlaylistItemMapper mapper, final long id) {
        this.mapper = mapper;
        this.id = id;
    }

    @Override
    public void accept(final Object o) {
        final PlaylistItemMapper mapper = this.mapper;
        final long id = this.id;

        // The cast assumes the upstream emits SizedArtwork; any other type throws
        // ClassCastException inside the stream.
        mapper.cache.put(id, (SizedArtwork) o);
    }
}
