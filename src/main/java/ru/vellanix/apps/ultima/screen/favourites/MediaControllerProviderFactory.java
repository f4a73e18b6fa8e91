package ru.vellanix.apps.ultima.screen.favourites;

import ru.vellanix.apps.ultima.providers.mediacontroller.MediaControllerProvider;

public final class MediaControllerProviderFactory implements b.a.b_2<MediaControllerProvider> {

    private final FavouritesModule favouritesModule;

    private final javax.a.a_2<android.support.v4.a.h> activityProvider;

    public MediaControllerProviderFactory(FavouritesModule favouritesModule, javax.a.a_2<android.support.v4.a.h> activityProvider) {
        this.favouritesModule = favouritesModule;
        this.activityProvider = activityProvider;
    }

    @Override
    public final MediaControllerProvider a() {
        // Builds a FragmentMediaControllerProvider from the activity itself rather than the
        // application context.
        return b.a.c_2.a(FavouritesModule.provideMediaControllerProvider(activityProvider.a()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
