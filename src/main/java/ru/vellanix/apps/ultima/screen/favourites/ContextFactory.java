package ru.vellanix.apps.ultima.screen.favourites;

import android.content.Context;

/**
 * Yields the application context, so objects built from it do not hold the activity.
 */
public final class ContextFactory implements b.a.b_2<Context> {

    private final FavouritesModule favouritesModule;

    public ContextFactory(FavouritesModule favouritesModule) {
        this.favouritesModule = favouritesModule;
    }

    @Override
    public final Context a() {
        return b.a.c_2.a(favouritesModule.activity.h().getApplicationContext(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
