/*
 * Holds the state that RadioItemFunction, CacheLoadCallable and CacheStoreConsumer share while
 * mapping favourites into rows: resources for labels, an artwork provider, a clock for relative
 * times and an LRU artwork cache keyed by played-song id.
 */
package ru.vellanix.apps.ultima.screen.favourites;

import android.content.res.Resources;
import android.util.LruCache;

import org.ocpsoft.prettytime.PrettyTime;

import ru.vellanix.apps.ultima.providers.artwork.ArtworkProvider;
import ru.vellanix.apps.ultima.providers.artwork.SizedArtwork;
import ru.vellanix.core.clock.Clock;

public final class PlaylistItemMapper {
    /**
     * Per-thread formatters matter because RadioItemFunction resets each formatter's reference
     * time before formatting.
     */
    final ThreadLocal<PrettyTime> formatters = new PlaylistItemMapper$1();

    final Resources resources;
    final ArtworkProvider repository;
    final LruCache<Long, SizedArtwork> cache;
    Clock clock;

    public PlaylistItemMapper(final Resources resources,
                              final ArtworkProvider repository,
                              final Clock clock,
                              final LruCache<Long, SizedArtwork> cache) {
        this.resources = resources;
        this.repository = repository;
        this.clock = clock;
        this.cache = cache;
    }
}
