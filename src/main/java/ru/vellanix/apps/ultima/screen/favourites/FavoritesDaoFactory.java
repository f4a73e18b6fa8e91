/*
 * Obtains the favourites repository from the ProviderRegistryImpl for the context supplied by
 * contextProvider, which the component points at the application context.
 */
package ru.vellanix.apps.ultima.screen.favourites;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.vellanix.apps.ultima.providers.favorites.FavouritesRepository;

public final class FavoritesDaoFactory implements Factory<FavouritesRepository> {

    private final FavouritesModule favouritesModule;

    private final Provider<Context> contextProvider;

    public FavoritesDaoFactory(FavouritesModule favouritesModule, Provider<Context> contextProvider) {
        this.favouritesModule = favouritesModule;
        this.contextProvider = contextProvider;
    }

    @Override
    public final FavouritesRepository get() {
        // checkNotNull turns a null answer from the registry into a NullPointerException carrying
        // the message, rather than letting null reach FavouritesModel.
        return Preconditions.checkNotNull(FavouritesModule.provideFavoritesDao(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
