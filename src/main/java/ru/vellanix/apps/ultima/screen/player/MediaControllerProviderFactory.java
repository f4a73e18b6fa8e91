/*
 * Wraps the fragment from the injected provider in a new FragmentMediaControllerProvider on each
 * get call, via PlayerModule.provideMediaControllerProvider, so each result is tied to whichever
 * fragment the provider returns at that moment.
 */
package ru.vellanix.apps.ultima.screen.player;

import dagger.internal.Preconditions;

import ru.vellanix.apps.ultima.providers.mediacontroller.MediaControllerProvider;

public final class MediaControllerProviderFactory implements dagger.internal.Factory<MediaControllerProvider> {
	private final PlayerModule module;

	private final javax.inject.Provider<android.support.v4.app.Fragment> activityProvider;

	public MediaControllerProviderFactory(PlayerModule module, javax.inject.Provider<android.support.v4.app.Fragment> activityProvider) {

		this.module = module;
		this.activityProvider = activityProvider;
	}

	@Override
	public final MediaControllerProvider get() {

		return (MediaControllerProvider) Preconditions.checkNotNull(PlayerModule.provideMediaControllerProvider(activityProvider.get()),
				"Cannot return null from a non-@Nullable @Provides method");

	}
}
