/*
 * Builds the artwork repository with a single search source, iTunes search backed by the
 * registry's shared searcher, and a target artwork size taken from the screen.
 */
package ru.vellanix.apps.ultima.providers;

import android.util.DisplayMetrics;

import java.util.Collections;
import java.util.List;

import ru.vellanix.apps.ultima.providers.artwork.ArtworkRepository;
import ru.vellanix.apps.ultima.providers.artwork.ItunesArtworkSearch;
import ru.vellanix.core.util.function.Provider;

final class ArtworkProviderFactory implements Provider {

    private final ProviderRegistryImpl registry;

    ArtworkProviderFactory(final ProviderRegistryImpl registry) {
        this.registry = registry;
    }

    @Override
    public Object provide() {
        final ProviderRegistryImpl registry = this.registry;
        final List searches = Collections.singletonList(new ItunesArtworkSearch(registry.getItunesProvider()));
        final DisplayMetrics metrics = registry.context.getResources().getDisplayMetrics();
        // Uses the shorter screen side, for example 1080 on a 1080x1920 display, so the size is
        // the same in portrait and landscape.
        final int artworkSize = Math.min(metrics.widthPixels, metrics.heightPixels);
        return new ArtworkRepository(searches, artworkSize);
    }
}
