package ru.vellanix.apps.ultima.screen.favourites;

import android.content.Context;

import ru.vellanix.apps.ultima.providers.itunes.ITunesSearcher;

public final class ITunesApiFactory implements b.a.b_2<ITunesSearcher> {

    private final FavouritesModule favouritesModule;

    private final javax.a.a_2<Context> contextProvider;

    public ITunesApiFactory(FavouritesModule favouritesModule, javax.a.a_2<Context> contextProvider) {
        this.favouritesModule = favouritesModule;
        this.contextProvider = contextProvider;
    }

    @Override
    public final ITunesSearcher a() {
        // The iTunes searcher comes from the shared provider registry, looked up with the supplied
        // context.
        return b.a.c_2.a(FavouritesModule.provideItunesApi(contextProvider.a()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
