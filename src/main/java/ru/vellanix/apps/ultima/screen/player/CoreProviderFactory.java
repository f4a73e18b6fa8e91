/*
 * Supplies the Clock that ProviderRegistryImpl exposes as its core service, looking the registry
 * up by the injected Context on each get call and throwing NullPointerException with the message
 * if the registry returns null.
 */
package ru.vellanix.apps.ultima.screen.player;

import android.content.Context;

import dagger.internal.Preconditions;

import ru.vellanix.core.clock.Clock;

public final class CoreProviderFactory implements dagger.internal.Factory<Clock> {
	private final PlayerModule module;

	private final javax.inject.Provider<Context> contextProvider;

	public CoreProviderFactory(PlayerModule module, javax.inject.Provider<Context> contextProvider) {

		this.module = module;
		this.contextProvider = contextProvider;
	}

	@Override
	public final Clock get() {

		return (Clock) Preconditions.checkNotNull(PlayerModule.provideCoreProvider(contextProvider.get()),
				"Cannot return null from a non-@Nullable @Provides method");

	}
}
