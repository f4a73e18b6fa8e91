/*
 * Yields the application context of the fragment's host activity, so dependents never hold the
 * activity itself; the fragment must be attached to its activity when get() first runs.
 */
package ru.vellanix.apps.ultima.screen.favourites;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {

    private final FavouritesModule favouritesModule;

    public ContextFactory(FavouritesModule favouritesModule) {
        this.favouritesModule = favouritesModule;
    }

    @Override
    public final Context get() {
        return Preconditions.checkNotNull(favouritesModule.activity.getActivity().getApplicationContext(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
