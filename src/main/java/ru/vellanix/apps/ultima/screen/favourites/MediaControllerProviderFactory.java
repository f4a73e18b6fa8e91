/*
 * Wraps the screen's fragment, taken from activityProvider, in a new
 * FragmentMediaControllerProvider; FavouritesModel.start observes it to learn the current media
 * controller.
 */
package ru.vellanix.apps.ultima.screen.favourites;

import android.support.v4.app.Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.vellanix.apps.ultima.providers.mediacontroller.MediaControllerProvider;

public final class MediaControllerProviderFactory implements Factory<MediaControllerProvider> {

    private final FavouritesModule favouritesModule;

    private final Provider<Fragment> activityProvider;

    public MediaControllerProviderFactory(FavouritesModule favouritesModule, Provider<Fragment> activityProvider) {
        this.favouritesModule = favouritesModule;
        this.activityProvider = activityProvider;
    }

    @Override
    public final MediaControllerProvider get() {
        // Each get() makes a new provider; DoubleCheck in the component keeps it to one instance
        // per component.
        return Preconditions.checkNotNull(FavouritesModule.provideMediaControllerProvider(activityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
