/*
 * Creates a new CurrentTrackProvider for the context from contextProvider; FavouritesModel follows
 * its current track as the fallback when the media session has none.
 */
package ru.vellanix.apps.ultima.screen.favourites;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.vellanix.apps.ultima.screen.player.CurrentTrackProvider;

public final class PlayerModelFactory implements Factory<CurrentTrackProvider> {

    private final FavouritesModule favouritesModule;

    private final Provider<Context> contextProvider;

    public PlayerModelFactory(FavouritesModule favouritesModule, Provider<Context> contextProvider) {
        this.favouritesModule = favouritesModule;
        this.contextProvider = contextProvider;
    }

    @Override
    public final CurrentTrackProvider get() {
        // DoubleCheck in the component limits this to one CurrentTrackProvider per component.
        return Preconditions.checkNotNull(FavouritesModule.providePlayerModel(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
