/*
 * Creates a new CurrentTrackProvider around the Context from the injected provider on every get
 * call, via PlayerModule.provideConfig, so this factory shares no instance between calls.
 */
package ru.vellanix.apps.ultima.screen.player;

import android.content.Context;

import dagger.internal.Preconditions;

public final class ConfigFactory implements dagger.internal.Factory<CurrentTrackProvider> {
	private final PlayerModule module;

	private final javax.inject.Provider<Context> contextProvider;

	public ConfigFactory(PlayerModule module,
	                     javax.inject.Provider<Context> contextProvider) {

		this.module = module;
		this.contextProvider = contextProvider;
	}

	@Override
	public final CurrentTrackProvider get() {

		return (CurrentTrackProvider) Preconditions.checkNotNull(PlayerModule.provideConfig(contextProvider.get()),
				"Cannot return null from a non-@Nullable @Provides method");

	}
}
