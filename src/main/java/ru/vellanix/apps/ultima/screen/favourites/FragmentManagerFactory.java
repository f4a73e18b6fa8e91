/*
 * Resolves the fragment's host FragmentActivity, which ScreenFactory receives to build the router;
 * the component leaves this factory unwrapped, so each get() asks the fragment again.
 */
package ru.vellanix.apps.ultima.screen.favourites;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FragmentManagerFactory implements Factory<FragmentActivity> {

    private final FavouritesModule favouritesModule;

    private final Provider<Fragment> activityProvider;

    public FragmentManagerFactory(FavouritesModule favouritesModule, Provider<Fragment> activityProvider) {
        this.favouritesModule = favouritesModule;
        this.activityProvider = activityProvider;
    }

    @Override
    public final FragmentActivity get() {
        // Throws NullPointerException when the fragment is detached, because getActivity() then
        // returns null.
        return Preconditions.checkNotNull(FavouritesModule.provideFragmentManager(activityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
