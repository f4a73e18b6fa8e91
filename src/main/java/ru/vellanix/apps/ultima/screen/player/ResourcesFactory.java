/*
 * Supplies the Resources of the injected Context through PlayerModule.provideResources, fetching
 * both again on every get call.
 */
package ru.vellanix.apps.ultima.screen.player;

import android.content.Context;
import android.content.res.Resources;

import dagger.internal.Preconditions;

public final class ResourcesFactory implements dagger.internal.Factory<Resources> {
	private final PlayerModule module;

	private final javax.inject.Provider<Context> contextProvider;

	public ResourcesFactory(PlayerModule module,
	                        javax.inject.Provider<Context> contextProvider) {

		this.module = module;
		this.contextProvider = contextProvider;
	}

	@Override
	public final Resources get() {
		// A null Context fails inside provideResources with a plain NullPointerException, before
		// the message check below is reached.
		Context context = contextProvider.get();
		Resources resources = PlayerModule.provideResources(context);
		return (Resources) Preconditions.checkNotNull(resources, "Cannot return null from a non-@Nullable @Provides method");
	}
}
