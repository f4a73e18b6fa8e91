/*
 * Supplies the AppRouter by handing the injected FragmentActivity to
 * FavouritesModule.provideScreenRouter and refusing a null router.
 */
package ru.vellanix.apps.ultima.screen.favourites;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.vellanix.apps.ultima.intent.AppRouter;

public final class ScreenFactory implements Factory<AppRouter> {
    private final FavouritesModule module;
    /**
     * Named fragment, but it yields the FragmentActivity the router is built from.
     */
    private final Provider<FragmentActivity> fragment;

    public ScreenFactory(FavouritesModule m,
            Provider<FragmentActivity> p) {
        module = m;
        fragment = p;
    }

    @Override
    public final AppRouter get() {
        // Each get calls provideScreenRouter with whatever activity the provider returns then; a
        // null router throws NullPointerException.
        return Preconditions.checkNotNull(
            FavouritesModule.provideScreenRouter(
                fragment.get()
            ),
            "Cannot return null from a non-@Nullable @Provides method"
        );
    }
}
