/*
 * Supplies the TrackFormatter used for share text: a new ShareTextFormatter built on the injected
 * Context by PlayerModule.provideLocalProvider, one per get call.
 */
package ru.vellanix.apps.ultima.screen.player;

import android.content.Context;

import dagger.internal.Preconditions;

import ru.vellanix.apps.ultima.providers.share.TrackFormatter;

public final class LocalProviderFactory implements dagger.internal.Factory<TrackFormatter> {
	private final PlayerModule module;

	/**
	 * Supplies the Context the formatter is built on; it is fetched afresh for each formatter.
	 */
	private final javax.inject.Provider<Context> contextProvider;

	public LocalProviderFactory(PlayerModule module,
	                            javax.inject.Provider<Context> contextProvider) {

		this.module = module;
		this.contextProvider = contextProvider;
	}

	@Override
	public final TrackFormatter get() {

		return (TrackFormatter) Preconditions.checkNotNull(PlayerModule.provideLocalProvider(contextProvider.get()),
				"Cannot return null from a non-@Nullable @Provides method");

	}
}
