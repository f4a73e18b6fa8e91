package ru.vellanix.apps.ultima.screen.favourites;

import android.support.v4.a.i;

/**
 * Built directly from the activity on each request, with no wrap around it.
 */
public final class FragmentManagerFactory implements b.a.b_2<i> {

    private final FavouritesModule favouritesModule;

    private final javax.a.a_2<android.support.v4.a.h> activityProvider;

    public FragmentManagerFactory(FavouritesModule favouritesModule, javax.a.a_2<android.support.v4.a.h> activityProvider) {
        this.favouritesModule = favouritesModule;
        this.activityProvider = activityProvider;
    }

    @Override
    public final i a() {
        // The fragment manager is read fresh from the current activity each time.
        return b.a.c_2.a(FavouritesModule.provideFragmentManager(activityProvider.a()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
