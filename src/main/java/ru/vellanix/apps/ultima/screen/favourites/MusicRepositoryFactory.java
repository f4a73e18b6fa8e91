package ru.vellanix.apps.ultima.screen.favourites;

import ru.vellanix.apps.ultima.providers.ProviderRegistryImpl;
import ru.vellanix.apps.ultima.providers.artwork.ArtworkProvider;

public final class MusicRepositoryFactory implements b.a.b_2<ArtworkProvider> {

    private final FavouritesModule favouritesModule;

    public MusicRepositoryFactory(FavouritesModule favouritesModule) {
        this.favouritesModule = favouritesModule;
    }

    @Override
    public final ArtworkProvider a() {
        // The radio provider serves as the ArtworkProvider. Unlike the other factories, this one
        // reads its context from the module's activity rather than contextProvider.
        return b.a.c_2.a(ProviderRegistryImpl.getInstance(favouritesModule.activity.g()).getRadioProvider(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
