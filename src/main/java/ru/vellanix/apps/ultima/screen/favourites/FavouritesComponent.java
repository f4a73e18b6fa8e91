package ru.vellanix.apps.ultima.screen.favourites;

import android.content.Context;

import ru.vellanix.apps.ultima.analytics.DislikeReporter;
import ru.vellanix.apps.ultima.intent.AppRouter;
import ru.vellanix.apps.ultima.providers.artwork.ArtworkProvider;
import ru.vellanix.apps.ultima.providers.favorites.FavouritesRepository;
import ru.vellanix.apps.ultima.providers.itunes.ITunesSearcher;
import ru.vellanix.apps.ultima.providers.mediacontroller.MediaControllerProvider;
import ru.vellanix.apps.ultima.screen.player.CurrentTrackProvider;
import ru.vellanix.core.clock.Clock;

/**
 * Wires the favourites screen from one FavouritesModule. Each provider in the constructor is built
 * after the providers it takes, so reordering these lines breaks the wiring.
 */
public final class FavouritesComponent implements FragmentInjector {

    private javax.a.a_2<Context> contextProvider;
    private javax.a.a_2<android.support.v4.a.h> activityProvider;
    private javax.a.a_2<MediaControllerProvider> mediaControllerProvider;
    private FragmentManagerFactory fragmentManagerProvider;
    private javax.a.a_2<AppRouter> screenRouterProvider;
    private javax.a.a_2<FavouritesContract.Model> modelProvider;
    private javax.a.a_2<FavouritesContract.View> viewProvider;
    private javax.a.a_2<FavouritesContract.Presenter> presenterProvider;
    private javax.a.a_2<android.content.res.Resources> resourcesProvider;
    private javax.a.a_2<ArtworkProvider> musicRepositoryProvider;
    private javax.a.a_2<Clock> appExecutorsProvider;
    private javax.a.a_2<PlaylistItemMapper> dataSourceProvider;
    private javax.a.a_2<CurrentTrackProvider> playerModelProvider;
    private javax.a.a_2<ITunesSearcher> itunesApiProvider;
    private javax.a.a_2<FavouritesRepository> favoritesDaoProvider;
    private javax.a.a_2<DislikeReporter> analyticsProvider;

    private FavouritesComponent(Builder builder) {
        // The activity provider comes first because the media controller provider and the fragment
        // manager are built from it.
        activityProvider = b.a.a_2.a(new ActivityFactory(builder.favouritesModule));
        mediaControllerProvider = b.a.a_2.a(new MediaControllerProviderFactory(builder.favouritesModule, activityProvider));
        // The context provider must exist before resources, the service provider, the player
        // model, iTunes and favourites, all of which take it.
        contextProvider = b.a.a_2.a(new ContextFactory(builder.favouritesModule));
        resourcesProvider = b.a.a_2.a(new ResourcesFactory(builder.favouritesModule, contextProvider));
        musicRepositoryProvider = b.a.a_2.a(new MusicRepositoryFactory(builder.favouritesModule));
        appExecutorsProvider = b.a.a_2.a(new ContextServiceFactory(builder.favouritesModule, contextProvider));
        // The data source takes resources, the artwork provider and the Clock provider, so it
        // follows all three.
        dataSourceProvider = b.a.a_2.a(new DataSourceFactory(builder.favouritesModule, resourcesProvider, musicRepositoryProvider, appExecutorsProvider));
        playerModelProvider = b.a.a_2.a(new PlayerModelFactory(builder.favouritesModule, contextProvider));
        itunesApiProvider = b.a.a_2.a(new ITunesApiFactory(builder.favouritesModule, contextProvider));
        favoritesDaoProvider = b.a.a_2.a(new FavoritesDaoFactory(builder.favouritesModule, contextProvider));
        analyticsProvider = b.a.a_2.a(new AnalyticsFactory(builder.favouritesModule));
        // The model takes seven providers and so comes after all of them.
        modelProvider = b.a.a_2.a(new ModelFactory(builder.favouritesModule, mediaControllerProvider, dataSourceProvider, playerModelProvider, musicRepositoryProvider, itunesApiProvider, favoritesDaoProvider, analyticsProvider));
        viewProvider = b.a.a_2.a(new ViewFactory(builder.favouritesModule));
        // This is the one factory used without the b.a.a_2 wrap; it goes to ScreenFactory as is.
        fragmentManagerProvider = new FragmentManagerFactory(builder.favouritesModule, activityProvider);
        screenRouterProvider = b.a.a_2.a(new ScreenFactory(builder.favouritesModule, fragmentManagerProvider));
        // The presenter is built last because it takes view, model and router.
        presenterProvider = b.a.a_2.a(new PresenterFactory(builder.favouritesModule, viewProvider, modelProvider, screenRouterProvider));
    }

    @Override
    public final void inject(FavouritesFragment fragment) {
        // The fragment receives both model and presenter from this component's providers.
        fragment.model = modelProvider.a();
        fragment.presenter = presenterProvider.a();
    }

    /**
     * The private constructor means a Builder is only made inside this class.
     */
    public static final class Builder {
        FavouritesModule favouritesModule;

        private Builder() {
        }
    }
}
