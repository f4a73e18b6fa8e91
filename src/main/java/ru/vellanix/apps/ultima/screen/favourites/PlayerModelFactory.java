package ru.vellanix.apps.ultima.screen.favourites;

import android.content.Context;

import ru.vellanix.apps.ultima.screen.player.CurrentTrackProvider;

public final class PlayerModelFactory implements b.a.b_2<CurrentTrackProvider> {

    private final FavouritesModule favouritesModule;

    private final javax.a.a_2<Context> contextProvider;

    public PlayerModelFactory(FavouritesModule favouritesModule, javax.a.a_2<Context> contextProvider) {
        this.favouritesModule = favouritesModule;
        this.contextProvider = contextProvider;
    }

    @Override
    public final CurrentTrackProvider a() {
        // Builds a new CurrentTrackProvider on the supplied context; the model uses it as its
        // fallback track source.
        return b.a.c_2.a(FavouritesModule.providePlayerModel(contextProvider.a()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
