/*
 * Builds the player screen's object graph from a PlayerModule and injects the model, view binder
 * and presenter into a PlayerFragment. The constructor creates one provider per dependency from a
 * factory bound to the module and to the providers that dependency needs, so the providers must be
 * built in dependency order. All providers but one are wrapped with DoubleCheck, so each hands out
 * a single lazily created instance for the life of this component. Nothing is created until inject
 * first asks for it, and the whole chain behind each requested object is resolved at that point.
 */
package ru.vellanix.apps.ultima.screen.player;

import android.content.Context;
import android.content.res.Resources;

import android.support.v4.app.Fragment;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.vellanix.apps.ultima.analytics.DislikeReporter;
import ru.vellanix.apps.ultima.intent.AppRouter;
import ru.vellanix.apps.ultima.providers.PlaylistProvider;
import ru.vellanix.apps.ultima.providers.artwork.ArtworkProvider;
import ru.vellanix.apps.ultima.providers.favorites.FavouritesRepository;
import ru.vellanix.apps.ultima.providers.share.TrackFormatter;
import ru.vellanix.apps.ultima.providers.itunes.ITunesSearcher;
import ru.vellanix.apps.ultima.providers.mediacontroller.MediaControllerProvider;
import ru.vellanix.apps.ultima.screen.player.colorscheme.ColorSchemeFactory;
import ru.vellanix.apps.ultima.screen.playlist.PlaylistItemMapper;
import ru.vellanix.apps.ultima.utils.PaletteProducer;
import ru.vellanix.core.clock.Clock;

public final class PlayerComponent implements PlayerInjector {
    private Provider<Resources> resourcesProvider;
    private Provider<Fragment> activity;
    /**
     * This is held as the bare factory type and is never wrapped in DoubleCheck, so nothing is
     * cached for it here. Only appRouterProvider consumes it, and that provider is cached.
     */
    private ActivityFragmentManagerFactory activityFragmentManagerProvider;
    private Provider<Context> context;
    private Provider<ArtworkProvider> artworkProvider;
    private Provider<Clock> clockProvider;
    private Provider<PlaylistItemMapper> playlistItemMapperProvider;
    private Provider<CurrentTrackProvider> currentTrackProvider;
    private Provider<ITunesSearcher> itunesProvider;
    private Provider<FavouritesRepository> favoritesProvider;
    private Provider<DislikeReporter> dislikeReporterProvider;
    private Provider<PlayerContract.Model> modelProvider;
    private Provider<MediaControllerProvider> mediaControllerProvider;
    private Provider<PlaylistProvider> playlistSource;
    private Provider<PaletteProducer> playlistProvider;
    private Provider<ColorSchemeFactory> viewStateProvider;
    private Provider<PlayerViewBinder> playerPresenterProvider;
    private Provider<PlayerContract.PlayerView> playerViewProvider;
    private Provider<AppRouter> appRouterProvider;
    private Provider<TrackFormatter> trackFormatterProvider;
    private Provider<PlayerContract.Presenter> presenterProvider;

    /**
     * Order matters because each factory receives provider fields. A field must be assigned before
     * any factory that reads it, or that factory would be handed null.
     */
    private PlayerComponent(Builder builder) {
        PlayerModule applicationModule = builder.applicationModule;
        Provider<Fragment> userActivityProvider = DoubleCheck.provider(new ActivityFactory(applicationModule));
        this.activity = userActivityProvider;
        // The media controller depends on the fragment provider, so it is built after that
        // provider.
        Provider<MediaControllerProvider> mediaControllerProvider = DoubleCheck.provider(new MediaControllerProviderFactory(applicationModule, this.activity));
        this.mediaControllerProvider = mediaControllerProvider;
        Provider<Context> providesApplicationContextProvider = DoubleCheck.provider(new ApplicationContextFactory(applicationModule));
        this.context = providesApplicationContextProvider;
        this.playlistSource = DoubleCheck.provider(new ProvidersFactory(applicationModule, providesApplicationContextProvider));
        this.resourcesProvider = DoubleCheck.provider(new ResourcesFactory(applicationModule, this.context));
        this.artworkProvider = DoubleCheck.provider(new ProviderRepositoryFactory(applicationModule));
        this.clockProvider = DoubleCheck.provider(new CoreProviderFactory(applicationModule, this.context));
        this.playlistItemMapperProvider = DoubleCheck.provider(new PlaylistModelFactory(applicationModule, this.resourcesProvider, this.artworkProvider, this.clockProvider));
        this.currentTrackProvider = DoubleCheck.provider(new ConfigFactory(applicationModule, this.context));
        this.itunesProvider = DoubleCheck.provider(new ItunesApiFactory(applicationModule, this.context));
        this.favoritesProvider = DoubleCheck.provider(new FavoritesRepositoryFactory(applicationModule, this.context));
        this.dislikeReporterProvider = DoubleCheck.provider(new AnalyticsFactory(applicationModule));
        // The model is the widest node. It pulls in the media controller, playlist source, item
        // mapper, current track, artwork, iTunes search, favourites and dislike reporter
        // providers, all assigned above.
        this.modelProvider = DoubleCheck.provider(new PlayerModelFactory(applicationModule, this.mediaControllerProvider, this.playlistSource, this.playlistItemMapperProvider, this.currentTrackProvider, this.artworkProvider, this.itunesProvider, this.favoritesProvider, this.dislikeReporterProvider));
        this.playlistProvider = DoubleCheck.provider(new ImageLoaderFactory(applicationModule));
        this.viewStateProvider = DoubleCheck.provider(new PlayerViewStateFactory(applicationModule));
        this.playerPresenterProvider = DoubleCheck.provider(new PlayerEventsFactory(applicationModule, this.playlistProvider, this.viewStateProvider));
        this.playerViewProvider = DoubleCheck.provider(new PlayerViewFactory(applicationModule));
        this.activityFragmentManagerProvider = new ActivityFragmentManagerFactory(applicationModule, this.activity);
        this.appRouterProvider = DoubleCheck.provider(new ComponentFactory(applicationModule, this.activityFragmentManagerProvider));
        this.trackFormatterProvider = DoubleCheck.provider(new LocalProviderFactory(applicationModule, this.context));
        // Built last because it needs the view, model, router and formatter providers.
        this.presenterProvider = DoubleCheck.provider(new PlayerPresenterFactory(applicationModule, this.playerViewProvider, this.modelProvider, this.appRouterProvider, this.trackFormatterProvider));
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(PlayerFragment playerFragment) {
        playerFragment.model = this.modelProvider.get();
        playerFragment.playerPresenter = this.playerPresenterProvider.get();
        playerFragment.presenter = this.presenterProvider.get();
    }

    /**
     * Collects the one required module; build fails fast when it is missing.
     */
    public static final class Builder {
        PlayerModule applicationModule;

        private Builder() {
        }

        /**
         * A null module is rejected here by Preconditions.checkNotNull rather than later, when
         * build is called.
         */
        public Builder playerModule(PlayerModule playerModule) {
            this.applicationModule = Preconditions.checkNotNull(playerModule);
            return this;
        }

        public PlayerComponent build() {
            // Covers the case where playerModule was never called; the message names the module
            // class.
            if (applicationModule == null) {
                throw new IllegalStateException(PlayerModule.class.getCanonicalName() + " must be set");
            }
            return new PlayerComponent(this);
        }

    }

}
