/*
 * Supplies a Clock to the dependency graph by passing the injected Context to
 * FavouritesModule.provideAppExecutors.
 */
package ru.vellanix.apps.ultima.screen.favourites;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.vellanix.core.clock.Clock;

public final class ContextServiceFactory implements Factory<Clock> {
    private final FavouritesModule module;
    /**
     * Queried on every get call, so each request takes whatever Context the provider returns then.
     */
    private final Provider<Context> context;

    public ContextServiceFactory(FavouritesModule m,
            Provider<Context> p) {
        module = m;
        context = p;
    }

    @Override
    public final Clock get() {
        // checkNotNull throws NullPointerException with the message below if the provider method
        // returns null, so a null Clock is never injected.
        return Preconditions.checkNotNull(
            FavouritesModule.provideAppExecutors(
                context.get()
            ),
            "Cannot return null from a non-@Nullable @Provides method"
        );
    }
}
