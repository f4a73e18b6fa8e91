/*
 * Builds the favourites screen model by taking one instance from each of seven providers and
 * passing them in a fixed order to FavouritesModule.provideModel.
 */
package ru.vellanix.apps.ultima.screen.favourites;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.vellanix.apps.ultima.analytics.DislikeReporter;
import ru.vellanix.apps.ultima.providers.artwork.ArtworkProvider;
import ru.vellanix.apps.ultima.providers.favorites.FavouritesRepository;
import ru.vellanix.apps.ultima.providers.itunes.ITunesSearcher;
import ru.vellanix.apps.ultima.providers.mediacontroller.MediaControllerProvider;
import ru.vellanix.apps.ultima.screen.player.CurrentTrackProvider;

public final class ModelFactory implements Factory<FavouritesContract.Model> {
    private final FavouritesModule module;
    private final Provider<MediaControllerProvider> mediaController;
    /**
     * Despite its name, this supplies the PlaylistItemMapper, passed second to provideModel.
     */
    private final Provider<PlaylistItemMapper> cache;
    private final Provider<CurrentTrackProvider> player;
    private final Provider<ArtworkProvider> provider;
    private final Provider<ITunesSearcher> itunes;
    private final Provider<FavouritesRepository> favorites;
    private final Provider<DislikeReporter> radio;

    /**
     * Parameters are positional: p through p7 are the media controller, playlist item mapper,
     * current track, artwork, iTunes search, favourites repository and dislike reporter providers.
     */
    public ModelFactory(FavouritesModule m,
            Provider<MediaControllerProvider> p,
            Provider<PlaylistItemMapper> p2,
            Provider<CurrentTrackProvider> p3,
            Provider<ArtworkProvider> p4,
            Provider<ITunesSearcher> p5,
            Provider<FavouritesRepository> p6,
            Provider<DislikeReporter> p7) {
        module = m;
        mediaController = p;
        cache = p2;
        player = p3;
        provider = p4;
        itunes = p5;
        favorites = p6;
        radio = p7;
    }

    @Override
    public final FavouritesContract.Model get() {
        // Every provider is queried on each get, so instance reuse depends on the providers' own
        // scoping. The argument order must match provideModel's parameters, and a null model
        // throws NullPointerException.
        return Preconditions.checkNotNull(
            FavouritesModule.provideModel(
                mediaController.get(), cache.get(), player.get(),
                provider.get(), itunes.get(), favorites.get(), radio.get()
            ),
            "Cannot return null from a non-@Nullable @Provides method"
        );
    }
}
