/*
 * Supplies the PlaylistProvider held by ProviderRegistryImpl for the injected Context, via
 * PlayerModule.provideProviders; both the Context and the registry are asked again on every get
 * call, and a null provider becomes a NullPointerException with the message.
 */
package ru.vellanix.apps.ultima.screen.player;

import android.content.Context;

import dagger.internal.Preconditions;

import ru.vellanix.apps.ultima.providers.PlaylistProvider;

public final class ProvidersFactory implements dagger.internal.Factory<PlaylistProvider> {
	private final PlayerModule module;

	private final javax.inject.Provider<Context> contextProvider;

	public ProvidersFactory(PlayerModule module,
	                        javax.inject.Provider<Context> contextProvider) {

		this.module = module;
		this.contextProvider = contextProvider;
	}

	@Override
	public final PlaylistProvider get() {

		return (PlaylistProvider) Preconditions.checkNotNull(PlayerModule.provideProviders(contextProvider.get()),
				"Cannot return null from a non-@Nullable @Provides method");

	}
}
