package ru.vellanix.apps.ultima.screen.player;

import dagger.internal.Preconditions;

public final class ActivityFragmentManagerFactory implements dagger.internal.Factory<android.support.v4.a.i> {
	private final PlayerModule module;
	private final javax.inject.Provider<android.support.v4.a.h> activityProvider;

	public ActivityFragmentManagerFactory(PlayerModule module, javax.inject.Provider<android.support.v4.a.h> activityProvider) {

		this.module = module;
		this.activityProvider = activityProvider;
	}

	@Override
	public final android.support.v4.a.i get() {
        // Resolves the activity on every call and passes it to provideFragmentManager. A null
        // result fails with NullPointerException carrying the message below.
        return (android.support.v4.a.i) Preconditions.checkNotNull(PlayerModule.provideFragmentManager(activityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
	}
}
