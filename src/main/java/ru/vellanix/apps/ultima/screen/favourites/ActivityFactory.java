/*
 * Dagger factory that returns the fragment held by FavouritesModule, throwing NullPointerException
 * if the module holds none; the component wraps it in DoubleCheck, so one instance is reused.
 */
package ru.vellanix.apps.ultima.screen.favourites;

import android.support.v4.app.Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityFactory implements Factory<Fragment> {

    private final FavouritesModule favouritesModule;

    public ActivityFactory(FavouritesModule favouritesModule) {
        this.favouritesModule = favouritesModule;
    }

    @Override
    public final Fragment get() {
        return Preconditions.checkNotNull(favouritesModule.activity, "Cannot return null from a non-@Nullable @Provides method");
    }
}
