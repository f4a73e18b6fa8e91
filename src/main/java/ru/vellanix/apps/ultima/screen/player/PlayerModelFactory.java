/*
 * Assembles PlayerContract.Model through PlayerModule.providePlayerModel from seven resolved
 * dependencies. Each get call asks all eight injected providers in field order, then builds a new
 * model; nothing is cached here. Any provider that throws stops the build before the model is
 * made, and a null model becomes a NullPointerException with the message.
 */
package ru.vellanix.apps.ultima.screen.player;

import dagger.internal.Preconditions;

import ru.vellanix.apps.ultima.analytics.DislikeReporter;
import ru.vellanix.apps.ultima.providers.PlaylistProvider;
import ru.vellanix.apps.ultima.providers.artwork.ArtworkProvider;
import ru.vellanix.apps.ultima.providers.favorites.FavouritesRepository;
import ru.vellanix.apps.ultima.providers.itunes.ITunesSearcher;
import ru.vellanix.apps.ultima.providers.mediacontroller.MediaControllerProvider;
import ru.vellanix.apps.ultima.screen.playlist.PlaylistItemMapper;

public final class PlayerModelFactory implements dagger.internal.Factory<PlayerContract.Model> {
	private final PlayerModule module;

	private final javax.inject.Provider<MediaControllerProvider> mediaControllerProvider;

	/**
	 * Supplies the PlaylistProvider, passed second to providePlayerModel.
	 */
	private final javax.inject.Provider<PlaylistProvider> providersProvider;

	/**
	 * Supplies the PlaylistItemMapper, passed third to providePlayerModel.
	 */
	private final javax.inject.Provider<PlaylistItemMapper> utilsProvider;

	/**
	 * Supplies the CurrentTrackProvider, passed fourth.
	 */
	private final javax.inject.Provider<CurrentTrackProvider> configProvider;

	/**
	 * Supplies the ArtworkProvider, passed fifth.
	 */
	private final javax.inject.Provider<ArtworkProvider> localProvider;

	private final javax.inject.Provider<ITunesSearcher> itunesProvider;

	private final javax.inject.Provider<FavouritesRepository> favoritesProvider;

	private final javax.inject.Provider<DislikeReporter> analyticsProvider;

	public PlayerModelFactory(PlayerModule module,
	                          javax.inject.Provider<MediaControllerProvider> mediaControllerProvider,
	                          javax.inject.Provider<PlaylistProvider> providersProvider,
	                          javax.inject.Provider<PlaylistItemMapper> utilsProvider,
	                          javax.inject.Provider<CurrentTrackProvider> configProvider,
	                          javax.inject.Provider<ArtworkProvider> localProvider,
	                          javax.inject.Provider<ITunesSearcher> itunesProvider,
	                          javax.inject.Provider<FavouritesRepository> favoritesProvider,
	                          javax.inject.Provider<DislikeReporter> analyticsProvider) {

		this.module = module;
		this.mediaControllerProvider = mediaControllerProvider;
		this.providersProvider = providersProvider;
		this.utilsProvider = utilsProvider;
		this.configProvider = configProvider;
		this.localProvider = localProvider;
		this.itunesProvider = itunesProvider;
		this.favoritesProvider = favoritesProvider;
		this.analyticsProvider = analyticsProvider;
	}

	@Override
	public final PlayerContract.Model get() {
		// Locals are resolved one by one in this order, so each provider runs before the build;
		// the order of providePlayerModel's parameters, not that of PlayerModel's constructor,
		// decides where each value goes.
		MediaControllerProvider mediaController = mediaControllerProvider.get();
		PlaylistProvider playlistProvider = providersProvider.get();
		PlaylistItemMapper playlistItemMapper = utilsProvider.get();
		CurrentTrackProvider currentTrackProvider = configProvider.get();
		ArtworkProvider artworkProvider = localProvider.get();
		ITunesSearcher iTunesSearcher = itunesProvider.get();
		FavouritesRepository favouritesRepository = favoritesProvider.get();
		// resolved but not passed to the model
		analyticsProvider.get();
		return (PlayerContract.Model) Preconditions.checkNotNull(PlayerModule.providePlayerModel(mediaController,
				playlistProvider,
				playlistItemMapper,
				currentTrackProvider,
				artworkProvider,
				iTunesSearcher,
				favouritesRepository),
				"Cannot return null from a non-@Nullable @Provides method");

	}
}
