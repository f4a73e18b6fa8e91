/*
 * Fetches the iTunes searcher that ProviderRegistryImpl keeps for the context given by
 * contextProvider; FavouritesModel uses it for its rename lookups.
 */
package ru.vellanix.apps.ultima.screen.favourites;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.vellanix.apps.ultima.providers.itunes.ITunesSearcher;

public final class ITunesApiFactory implements Factory<ITunesSearcher> {

    private final FavouritesModule favouritesModule;

    private final Provider<Context> contextProvider;

    public ITunesApiFactory(FavouritesModule favouritesModule, Provider<Context> contextProvider) {
        this.favouritesModule = favouritesModule;
        this.contextProvider = contextProvider;
    }

    @Override
    public final ITunesSearcher get() {
        // checkNotNull turns a null answer from the registry into a NullPointerException carrying
        // its message.
        return Preconditions.checkNotNull(FavouritesModule.provideItunesApi(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
