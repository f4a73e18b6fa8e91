/*
 * Wires the favourites screen's object graph by hand in Dagger's style: the constructor builds one
 * provider per dependency from the factory classes, chaining them so each factory receives the
 * providers of what it needs, and inject hands the fragment its model and presenter. Nearly every
 * provider is wrapped in DoubleCheck, so each object is created lazily on its first get() and then
 * reused for the component's life.
 */
package ru.vellanix.apps.ultima.screen.favourites;

import android.content.Context;
import android.support.v4.app.Fragment;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import ru.vellanix.apps.ultima.analytics.DislikeReporter;
import ru.vellanix.apps.ultima.intent.AppRouter;
import ru.vellanix.apps.ultima.providers.artwork.ArtworkProvider;
import ru.vellanix.apps.ultima.providers.favorites.FavouritesRepository;
import ru.vellanix.apps.ultima.providers.itunes.ITunesSearcher;
import ru.vellanix.apps.ultima.providers.mediacontroller.MediaControllerProvider;
import ru.vellanix.apps.ultima.screen.player.CurrentTrackProvider;
import ru.vellanix.core.clock.Clock;

public final class FavouritesComponent implements FragmentInjector {

    private Provider<Context> contextProvider;
    private Provider<Fragment> activityProvider;
    private Provider<MediaControllerProvider> mediaControllerProvider;
    private FragmentManagerFactory fragmentManagerProvider;
    private Provider<AppRouter> screenRouterProvider;
    private Provider<FavouritesContract.Model> modelProvider;
    private Provider<FavouritesContract.FavouritesView> viewProvider;
    private Provider<FavouritesContract.Presenter> presenterProvider;
    private Provider<android.content.res.Resources> resourcesProvider;
    private Provider<ArtworkProvider> musicRepositoryProvider;
    private Provider<Clock> appExecutorsProvider;
    private Provider<PlaylistItemMapper> dataSourceProvider;
    private Provider<CurrentTrackProvider> playerModelProvider;
    private Provider<ITunesSearcher> itunesApiProvider;
    private Provider<FavouritesRepository> favoritesDaoProvider;
    private Provider<DislikeReporter> analyticsProvider;

    /**
     * Assignment order follows dependencies: a provider must be assigned before it is passed to a
     * later factory, because moving a line above the one that assigns its argument would pass a
     * null field into that factory.
     */
    private FavouritesComponent(Builder builder) {
        activityProvider = DoubleCheck.provider(new ActivityFactory(builder.favouritesModule));
        mediaControllerProvider = DoubleCheck.provider(new MediaControllerProviderFactory(builder.favouritesModule, activityProvider));
        contextProvider = DoubleCheck.provider(new ContextFactory(builder.favouritesModule));
        resourcesProvider = DoubleCheck.provider(new ResourcesFactory(builder.favouritesModule, contextProvider));
        musicRepositoryProvider = DoubleCheck.provider(new MusicRepositoryFactory(builder.favouritesModule));
        appExecutorsProvider = DoubleCheck.provider(new ContextServiceFactory(builder.favouritesModule, contextProvider));
        dataSourceProvider = DoubleCheck.provider(new DataSourceFactory(builder.favouritesModule, resourcesProvider, musicRepositoryProvider, appExecutorsProvider));
        playerModelProvider = DoubleCheck.provider(new PlayerModelFactory(builder.favouritesModule, contextProvider));
        itunesApiProvider = DoubleCheck.provider(new ITunesApiFactory(builder.favouritesModule, contextProvider));
        favoritesDaoProvider = DoubleCheck.provider(new FavoritesDaoFactory(builder.favouritesModule, contextProvider));
        analyticsProvider = DoubleCheck.provider(new AnalyticsFactory(builder.favouritesModule));
        modelProvider = DoubleCheck.provider(new ModelFactory(builder.favouritesModule, mediaControllerProvider, dataSourceProvider, playerModelProvider, musicRepositoryProvider, itunesApiProvider, favoritesDaoProvider, analyticsProvider));
        viewProvider = DoubleCheck.provider(new ViewFactory(builder.favouritesModule));
        // Left without DoubleCheck; its only consumer here is screenRouterProvider, which is
        // memoised, so the host activity is looked up once per component.
        fragmentManagerProvider = new FragmentManagerFactory(builder.favouritesModule, activityProvider);
        screenRouterProvider = DoubleCheck.provider(new ScreenFactory(builder.favouritesModule, fragmentManagerProvider));
        // Receives the same memoised viewProvider and modelProvider, so any model it pulls from
        // modelProvider is the very instance inject gives the fragment.
        presenterProvider = DoubleCheck.provider(new PresenterFactory(builder.favouritesModule, viewProvider, modelProvider, screenRouterProvider));
    }

    // FavouritesFragment builds the component through these accessor forms of the private constructors.
    FavouritesComponent(Builder builder, byte ignored) {
        this(builder);
    }

    @Override
    public final void inject(FavouritesFragment fragment) {
        // Both get() calls build their graphs on first use; later injections into another fragment
        // with this component receive the same model and presenter.
        fragment.model = modelProvider.get();
        fragment.presenter = presenterProvider.get();
    }

    public static final class Builder {
        /**
         * Must be set before the component is constructed, since the constructor hands it to every
         * factory.
         */
        FavouritesModule favouritesModule;

        private Builder() {
        }

        Builder(byte ignored) {
            this();
        }
    }
}
