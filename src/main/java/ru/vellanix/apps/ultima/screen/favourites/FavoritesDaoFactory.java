package ru.vellanix.apps.ultima.screen.favourites;

import android.content.Context;

import ru.vellanix.apps.ultima.providers.favorites.FavouritesRepository;

public final class FavoritesDaoFactory implements b.a.b_2<FavouritesRepository> {

    private final FavouritesModule favouritesModule;

    private final javax.a.a_2<Context> contextProvider;

    public FavoritesDaoFactory(FavouritesModule favouritesModule, javax.a.a_2<Context> contextProvider) {
        this.favouritesModule = favouritesModule;
        this.contextProvider = contextProvider;
    }

    @Override
    public final FavouritesRepository a() {
        // The favourites repository comes from the registry bound to the context that
        // contextProvider supplies.
        return b.a.c_2.a(FavouritesModule.provideFavoritesDao(contextProvider.a()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
