/*
 * Asks the ProviderRegistryImpl for the fragment's context for its radio provider, which serves
 * here as the ArtworkProvider.
 */
package ru.vellanix.apps.ultima.screen.favourites;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.vellanix.apps.ultima.providers.ProviderRegistryImpl;
import ru.vellanix.apps.ultima.providers.artwork.ArtworkProvider;

public final class MusicRepositoryFactory implements Factory<ArtworkProvider> {

    private final FavouritesModule favouritesModule;

    public MusicRepositoryFactory(FavouritesModule favouritesModule) {
        this.favouritesModule = favouritesModule;
    }

    @Override
    public final ArtworkProvider get() {
        // Reads the fragment straight from the module rather than through a Context provider, so
        // the registry is looked up with the fragment's getContext(), not the application context
        // the other factories pass.
        return Preconditions.checkNotNull(ProviderRegistryImpl.getInstance(favouritesModule.activity.getContext()).getRadioProvider(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
