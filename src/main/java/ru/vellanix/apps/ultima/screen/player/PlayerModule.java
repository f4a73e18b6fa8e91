/*
 * Holds the player fragment and view and offers static builders for each dependency of the player
 * screen. Factory classes read the two fields directly and call the static methods, so data flows
 * from the fragment to its host activity, router and media controller, and from a Context to
 * registry-backed providers, formatters and the playlist mapper. Most builders either create a new
 * object per call or fetch one from ProviderRegistryImpl for the given Context.
 */
package ru.vellanix.apps.ultima.screen.player;

import android.content.Context;
import android.content.res.Resources;
import android.util.LruCache;

import ru.vellanix.apps.ultima.analytics.DislikeReporter;
import ru.vellanix.apps.ultima.intent.ActivityRouter;
import ru.vellanix.apps.ultima.intent.AppRouter;
import ru.vellanix.apps.ultima.providers.PlaylistProvider;
import ru.vellanix.apps.ultima.providers.ProviderRegistryImpl;
import ru.vellanix.apps.ultima.providers.artwork.ArtworkProvider;
import ru.vellanix.apps.ultima.providers.artwork.SizedArtwork;
import ru.vellanix.apps.ultima.providers.favorites.FavouritesRepository;
import ru.vellanix.apps.ultima.providers.itunes.ITunesSearcher;
import ru.vellanix.apps.ultima.providers.mediacontroller.FragmentMediaControllerProvider;
import ru.vellanix.apps.ultima.providers.mediacontroller.MediaControllerProvider;
import ru.vellanix.apps.ultima.providers.share.ShareTextFormatter;
import ru.vellanix.apps.ultima.providers.share.TrackFormatter;
import ru.vellanix.apps.ultima.screen.player.colorscheme.ColorSchemeFactory;
import ru.vellanix.apps.ultima.screen.player.colorscheme.PaletteColorSchemeFactory;
import ru.vellanix.apps.ultima.screen.playlist.PlaylistItemMapper;
import ru.vellanix.apps.ultima.utils.PaletteProducer;
import ru.vellanix.core.clock.Clock;

final class PlayerModule {

	/**
	 * Read by PlayerViewFactory, whose null check rejects a null view at injection time rather
	 * than here.
	 */
	final PlayerContract.PlayerView view;
	/**
	 * The player Fragment; factories derive its host activity and contexts from it, which works
	 * only while it is attached.
	 */
	final android.support.v4.app.Fragment activity;

	public PlayerModule(android.support.v4.app.Fragment activity, PlayerContract.PlayerView view) {
		this.view = view;
		this.activity = activity;
	}

	static AppRouter provideComponent(android.support.v4.app.FragmentActivity fm) {
		return ActivityRouter.getInstance(fm);
	}

	static MediaControllerProvider provideMediaControllerProvider(android.support.v4.app.Fragment activity) {
		return new FragmentMediaControllerProvider(activity);
	}

	static PlayerContract.Model providePlayerModel(
			MediaControllerProvider mediaControllerProvider,
			PlaylistProvider providerRegistry,
			PlaylistItemMapper playerModelMapper,
			CurrentTrackProvider currentTrackProvider,
			ArtworkProvider localProvider,
			ITunesSearcher itunesApi,
			FavouritesRepository favoritesRepository) {
		// PlayerModel takes the current-track provider before the mapper, the reverse of this
		// method's parameter order.
		return new PlayerModel(mediaControllerProvider, providerRegistry, currentTrackProvider,
				playerModelMapper, localProvider, itunesApi, favoritesRepository);
	}

	static PlayerContract.Presenter providePlayerPresenter(PlayerContract.PlayerView view,
													PlayerContract.Model playerModel,
													AppRouter playerRouter,
													TrackFormatter trackFormatter) {
		return new PlayerPresenter(view, playerModel, playerRouter, trackFormatter);
	}

	static ColorSchemeFactory providePlayerViewState() {
		return new PaletteColorSchemeFactory();
	}

	static PlayerViewBinder providePlayerEvents(PaletteProducer paletteProducer, ColorSchemeFactory playerViewState) {
		return new PlayerViewBinder(paletteProducer, playerViewState);
	}

	static CurrentTrackProvider provideConfig(Context context) {
		return new CurrentTrackProvider(context);
	}

	static PlaylistItemMapper providePlaylistModel(
			Resources resources,
			ArtworkProvider artworkProvider,
			Clock clockProvider) {
		// Each call makes its own cache for up to 200 entries (the default entry size is 1),
		// mapping a Long to a SizedArtwork, so mappers built here never share cached artwork.
		LruCache<Long, SizedArtwork> artworkLruCache = new LruCache<>(200);
		return new PlaylistItemMapper(resources, artworkProvider, clockProvider, artworkLruCache);
	}

	static Resources provideResources(Context context) {
		return context.getResources();
	}

	/**
	 * Returns null while the fragment is not attached to an activity.
	 */
	static android.support.v4.app.FragmentActivity provideFragmentManager(android.support.v4.app.Fragment activity) {
		return activity.getActivity();
	}

	static PaletteProducer provideImageLoader() {
		// Fresco.getImagePipeline needs Fresco to have been initialized first, and each call wraps
		// the shared pipeline in a new producer.
		return new PaletteProducer(com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline());
	}

	static DislikeReporter provideAnalytics() {
		return new DislikeReporter();
	}

	static PlaylistProvider provideProviders(Context context) {
		// The four registry-backed builders look the registry up by Context on each call and
		// return whatever it holds.
		return ProviderRegistryImpl.getInstance(context).getPlaylistProvider();
	}

	static Clock provideCoreProvider(Context context) {
		return ProviderRegistryImpl.getInstance(context).getCoreService();
	}

	static ITunesSearcher provideItunesApi(Context context) {
		return ProviderRegistryImpl.getInstance(context).getItunesProvider();
	}

	static TrackFormatter provideLocalProvider(Context context) {
		return new ShareTextFormatter(context);
	}

	static FavouritesRepository provideFavorites(Context context) {
		return ProviderRegistryImpl.getInstance(context).getFavoritesProvider();
	}
}
