/*
 * Builds the PlaylistItemMapper by pulling resources, the ArtworkProvider and the Clock from their
 * providers and passing them to FavouritesModule.provideDataSource, which also gives the mapper
 * its artwork cache.
 */
package ru.vellanix.apps.ultima.screen.favourites;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.vellanix.apps.ultima.providers.artwork.ArtworkProvider;
import ru.vellanix.core.clock.Clock;

public final class DataSourceFactory implements Factory<PlaylistItemMapper> {

    private final FavouritesModule favouritesModule;

    private final Provider<Resources> resourcesProvider;

    private final Provider<ArtworkProvider> musicRepositoryProvider;

    private final Provider<Clock> appExecutorsProvider;

    public DataSourceFactory(FavouritesModule favouritesModule, Provider<Resources> resourcesProvider, Provider<ArtworkProvider> musicRepositoryProvider, Provider<Clock> appExecutorsProvider) {
        this.favouritesModule = favouritesModule;
        this.resourcesProvider = resourcesProvider;
        this.musicRepositoryProvider = musicRepositoryProvider;
        this.appExecutorsProvider = appExecutorsProvider;
    }

    @Override
    public final PlaylistItemMapper get() {
        // Each get() pulls all three dependencies and makes a new mapper with its own cache; the
        // component's DoubleCheck wrapper limits this to one call per component.
        return Preconditions.checkNotNull(FavouritesModule.provideDataSource(resourcesProvider.get(), musicRepositoryProvider.get(), appExecutorsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
