/*
 * Supplies Android Resources by passing the injected Context to FavouritesModule.provideResources,
 * asking the Context provider afresh on each get.
 */
package ru.vellanix.apps.ultima.screen.favourites;

import android.content.Context;
import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ResourcesFactory implements Factory<Resources> {
    private final FavouritesModule module;
    private final Provider<Context> context;

    public ResourcesFactory(FavouritesModule m,
            Provider<Context> p) {
        module = m;
        context = p;
    }

    @Override
    public final Resources get() {
        // checkNotNull turns a null result into a NullPointerException with the message below, so
        // a null Resources is never injected.
        return Preconditions.checkNotNull(
            FavouritesModule.provideResources(
                context.get()
            ),
            "Cannot return null from a non-@Nullable @Provides method"
        );
    }
}
