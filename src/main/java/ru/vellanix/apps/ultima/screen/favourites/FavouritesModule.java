/*
 * Holds the fragment and view of one favourites screen together with the static methods that build
 * its dependencies; the factory classes call these with what their providers yield and read the
 * two instance fields. The iTunes searcher, favourites repository and Clock are not created here
 * but taken from the ProviderRegistryImpl instance for the given context, while the model,
 * presenter, mapper, player model and reporter are new objects per call.
 */
package ru.vellanix.apps.ultima.screen.favourites;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.LruCache;

import ru.vellanix.apps.ultima.analytics.DislikeReporter;
import ru.vellanix.apps.ultima.intent.ActivityRouter;
import ru.vellanix.apps.ultima.intent.AppRouter;
import ru.vellanix.apps.ultima.providers.ProviderRegistryImpl;
import ru.vellanix.apps.ultima.providers.artwork.ArtworkProvider;
import ru.vellanix.apps.ultima.providers.artwork.SizedArtwork;
import ru.vellanix.apps.ultima.providers.favorites.FavouritesRepository;
import ru.vellanix.apps.ultima.providers.itunes.ITunesSearcher;
import ru.vellanix.apps.ultima.providers.mediacontroller.FragmentMediaControllerProvider;
import ru.vellanix.apps.ultima.providers.mediacontroller.MediaControllerProvider;
import ru.vellanix.apps.ultima.screen.player.CurrentTrackProvider;
import ru.vellanix.core.clock.Clock;

final class FavouritesModule {

    final FavouritesContract.FavouritesView view;
    /**
     * The screen's Fragment; ActivityFactory returns it as is, while ContextFactory and
     * MusicRepositoryFactory reach through it to its activity and context.
     */
    final Fragment activity;

    public FavouritesModule(Fragment activity, FavouritesContract.FavouritesView view) {
        this.view = view;
        this.activity = activity;
    }

    static AppRouter provideScreenRouter(FragmentActivity fragmentManager) {
        return ActivityRouter.getInstance(fragmentManager);
    }

    static FavouritesContract.Model provideModel(MediaControllerProvider mediaControllerProvider,
                              PlaylistItemMapper dataSource, CurrentTrackProvider playerModel,
                              ArtworkProvider repository, ITunesSearcher itunesApi,
                              FavouritesRepository favoritesDao, DislikeReporter analytics) {
        // Arguments are passed in the constructor's order, which differs from this method's
        // parameter order.
        return new FavouritesModel(mediaControllerProvider, playerModel, dataSource, repository,
                itunesApi, favoritesDao, analytics);
    }

    static FavouritesContract.Presenter providePresenter(FavouritesContract.FavouritesView view, FavouritesContract.Model model,
                                                         AppRouter screenRouter) {
        return new FavouritesPresenter(view, model, screenRouter);
    }

    static PlaylistItemMapper provideDataSource(Resources resources, ArtworkProvider repository,
                                          Clock appExecutors) {
        // An android LruCache counts entries by default, so the mapper keeps at most 200 artworks
        // keyed by Long and evicts the least recently used one when a 201st is added; each call
        // makes a fresh cache.
        final LruCache<Long, SizedArtwork> imageCache = new LruCache<>(200);
        return new PlaylistItemMapper(resources, repository, appExecutors, imageCache);
    }

    static MediaControllerProvider provideMediaControllerProvider(Fragment activity) {
        return new FragmentMediaControllerProvider(activity);
    }

    static CurrentTrackProvider providePlayerModel(Context context) {
        return new CurrentTrackProvider(context);
    }

    static ITunesSearcher provideItunesApi(Context context) {
        return ProviderRegistryImpl.getInstance(context).getItunesProvider();
    }

    static DislikeReporter provideAnalytics() {
        return new DislikeReporter();
    }

    static FavouritesRepository provideFavoritesDao(Context context) {
        return ProviderRegistryImpl.getInstance(context).getFavoritesProvider();
    }

    static FragmentActivity provideFragmentManager(Fragment activity) {
        // Returns null for a detached fragment, which FragmentManagerFactory's checkNotNull turns
        // into a NullPointerException.
        return activity.getActivity();
    }

    static Resources provideResources(Context context) {
        return context.getResources();
    }

    static Clock provideAppExecutors(Context context) {
        return ProviderRegistryImpl.getInstance(context).getCoreService();
    }
}
