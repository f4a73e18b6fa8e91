package ru.vellanix.apps.ultima.screen.favourites;

import android.content.res.Resources;

import ru.vellanix.apps.ultima.providers.artwork.ArtworkProvider;
import ru.vellanix.core.clock.Clock;

/**
 * Each call builds a new PlaylistItemMapper with its own 200-entry image cache. The three
 * providers are read in the order of provideDataSource's parameters: resources, artwork provider,
 * then Clock.
 */
public final class DataSourceFactory implements b.a.b_2<PlaylistItemMapper> {

    private final FavouritesModule favouritesModule;

    private final javax.a.a_2<Resources> resourcesProvider;

    private final javax.a.a_2<ArtworkProvider> musicRepositoryProvider;

    private final javax.a.a_2<Clock> appExecutorsProvider;

    public DataSourceFactory(FavouritesModule favouritesModule, javax.a.a_2<Resources> resourcesProvider, javax.a.a_2<ArtworkProvider> musicRepositoryProvider, javax.a.a_2<Clock> appExecutorsProvider) {
        this.favouritesModule = favouritesModule;
        this.resourcesProvider = resourcesProvider;
        this.musicRepositoryProvider = musicRepositoryProvider;
        this.appExecutorsProvider = appExecutorsProvider;
    }

    @Override
    public final PlaylistItemMapper a() {
        return b.a.c_2.a(FavouritesModule.provideDataSource(resourcesProvider.a(), musicRepositoryProvider.a(), appExecutorsProvider.a()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
