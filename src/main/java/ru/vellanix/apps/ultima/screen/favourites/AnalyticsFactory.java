package ru.vellanix.apps.ultima.screen.favourites;

import ru.vellanix.apps.ultima.analytics.DislikeReporter;

public final class AnalyticsFactory implements b.a.b_2<DislikeReporter> {

    private final FavouritesModule favouritesModule;

    public AnalyticsFactory(FavouritesModule favouritesModule) {
        this.favouritesModule = favouritesModule;
    }

    @Override
    public final DislikeReporter a() {
        // A new DislikeReporter is built on each call; nothing is taken from the module.
        return b.a.c_2.a(FavouritesModule.provideAnalytics(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
