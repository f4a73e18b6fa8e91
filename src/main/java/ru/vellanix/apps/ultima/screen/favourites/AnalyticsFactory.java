/*
 * Supplies the DislikeReporter by calling the static FavouritesModule.provideAnalytics, which
 * builds a new reporter on each call; DoubleCheck in the component keeps a single reporter per
 * component.
 */
package ru.vellanix.apps.ultima.screen.favourites;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.vellanix.apps.ultima.analytics.DislikeReporter;

public final class AnalyticsFactory implements Factory<DislikeReporter> {

    private final FavouritesModule favouritesModule;

    public AnalyticsFactory(FavouritesModule favouritesModule) {
        this.favouritesModule = favouritesModule;
    }

    @Override
    public final DislikeReporter get() {
        return Preconditions.checkNotNull(FavouritesModule.provideAnalytics(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
