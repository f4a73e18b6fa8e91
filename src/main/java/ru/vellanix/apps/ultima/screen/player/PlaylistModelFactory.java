/*
 * Builds a new PlaylistItemMapper from Resources, an ArtworkProvider and a Clock on every get
 * call, via PlayerModule.providePlaylistModel, which also gives each mapper its own 200-entry
 * artwork cache.
 */
package ru.vellanix.apps.ultima.screen.player;

import android.content.res.Resources;

import dagger.internal.Preconditions;

import ru.vellanix.apps.ultima.providers.artwork.ArtworkProvider;
import ru.vellanix.apps.ultima.screen.playlist.PlaylistItemMapper;
import ru.vellanix.core.clock.Clock;

public final class PlaylistModelFactory implements dagger.internal.Factory<PlaylistItemMapper> {
	private final PlayerModule module;

	private final javax.inject.Provider<Resources> resourcesProvider;

	/**
	 * Supplies the ArtworkProvider, the second argument to the mapper.
	 */
	private final javax.inject.Provider<ArtworkProvider> localProvider;

	/**
	 * Supplies the Clock, the third argument to the mapper.
	 */
	private final javax.inject.Provider<Clock> coreProvider;

	public PlaylistModelFactory(PlayerModule module,
	                            javax.inject.Provider<Resources> resourcesProvider,
	                            javax.inject.Provider<ArtworkProvider> localProvider,
	                            javax.inject.Provider<Clock> coreProvider) {

		this.module = module;
		this.resourcesProvider = resourcesProvider;
		this.localProvider = localProvider;
		this.coreProvider = coreProvider;
	}

	@Override
	public final PlaylistItemMapper get() {

		// Since nothing is cached here, two get calls yield two mappers with separate caches.
		return (PlaylistItemMapper) Preconditions.checkNotNull(PlayerModule.providePlaylistModel(resourcesProvider.get(),
				localProvider.get(),
				coreProvider.get()),
				"Cannot return null from a non-@Nullable @Provides method");

	}
}
