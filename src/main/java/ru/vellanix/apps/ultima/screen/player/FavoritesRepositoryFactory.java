/*
 * Supplies the FavouritesRepository held by ProviderRegistryImpl for the injected Context, via
 * PlayerModule.provideFavorites; the registry is looked up again on every get call.
 */
package ru.vellanix.apps.ultima.screen.player;

import android.content.Context;

import dagger.internal.Preconditions;

import ru.vellanix.apps.ultima.providers.favorites.FavouritesRepository;

public final class FavoritesRepositoryFactory implements dagger.internal.Factory<FavouritesRepository> {
	private final PlayerModule module;

	private final javax.inject.Provider<Context> contextProvider;

	public FavoritesRepositoryFactory(PlayerModule module,
	                                  javax.inject.Provider<Context> contextProvider) {

		this.module = module;
		this.contextProvider = contextProvider;
	}

	@Override
	public final FavouritesRepository get() {

		// checkNotNull turns a null repository from the registry into a NullPointerException with
		// this message, so callers never receive null.
		return (FavouritesRepository) Preconditions.checkNotNull(PlayerModule.provideFavorites(contextProvider.get()),
				"Cannot return null from a non-@Nullable @Provides method");

	}
}
