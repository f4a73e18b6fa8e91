/*
 * Turns the fragment from the injected provider into its host FragmentActivity via
 * PlayerModule.provideFragmentManager, asking the provider again on each get call.
 */
package ru.vellanix.apps.ultima.screen.player;

import dagger.internal.Preconditions;

public final class ActivityFragmentManagerFactory implements dagger.internal.Factory<android.support.v4.app.FragmentActivity> {
	private final PlayerModule module;
	private final javax.inject.Provider<android.support.v4.app.Fragment> activityProvider;

	public ActivityFragmentManagerFactory(PlayerModule module, javax.inject.Provider<android.support.v4.app.Fragment> activityProvider) {

		this.module = module;
		this.activityProvider = activityProvider;
	}

	@Override
	public final android.support.v4.app.FragmentActivity get() {
        // A detached fragment has no activity, so getActivity() yields null and checkNotNull
        // throws a NullPointerException with this message instead of returning null.
        return (android.support.v4.app.FragmentActivity) Preconditions.checkNotNull(PlayerModule.provideFragmentManager(activityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
	}
}
