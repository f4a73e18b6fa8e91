/*
 * Hands out the view held by FavouritesModule, reading the field on each get and throwing
 * NullPointerException with the message below if it is null.
 */
package ru.vellanix.apps.ultima.screen.favourites;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewFactory implements Factory<FavouritesContract.FavouritesView> {
    private final FavouritesModule module;

    public ViewFactory(FavouritesModule m) {
        module = m;
    }

    @Override
    public final FavouritesContract.FavouritesView get() {
        return Preconditions.checkNotNull(
            module.view,
            "Cannot return null from a non-@Nullable @Provides method"
        );
    }
}
