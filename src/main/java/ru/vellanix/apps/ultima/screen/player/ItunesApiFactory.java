/*
 * Supplies the ITunesSearcher that ProviderRegistryImpl holds for the injected Context, through
 * PlayerModule.provideItunesApi, asking both the Context provider and the registry again on every
 * get call; a null searcher becomes a NullPointerException.
 */
package ru.vellanix.apps.ultima.screen.player;

import android.content.Context;

import dagger.internal.Preconditions;

import ru.vellanix.apps.ultima.providers.itunes.ITunesSearcher;

public final class ItunesApiFactory implements dagger.internal.Factory<ITunesSearcher> {
	private final PlayerModule module;

	private final javax.inject.Provider<Context> contextProvider;

	public ItunesApiFactory(PlayerModule module,
	                        javax.inject.Provider<Context> contextProvider) {

		this.module = module;
		this.contextProvider = contextProvider;
	}

	@Override
	public final ITunesSearcher get() {

		return (ITunesSearcher) Preconditions.checkNotNull(PlayerModule.provideItunesApi(contextProvider.get()),
				"Cannot return null from a non-@Nullable @Provides method");

	}
}
