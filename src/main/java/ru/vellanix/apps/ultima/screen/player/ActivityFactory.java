/*
 * Supplies the player fragment held in the module as a Dagger Factory, failing fast with a
 * NullPointerException when the module was built with a null fragment.
 */
package ru.vellanix.apps.ultima.screen.player;

import dagger.internal.Preconditions;

public final class ActivityFactory implements dagger.internal.Factory<android.support.v4.app.Fragment> {
	private final PlayerModule module;

	public ActivityFactory(PlayerModule module) {
		this.module = module;
	}

	@Override
	public final android.support.v4.app.Fragment get() {

		return (android.support.v4.app.Fragment) Preconditions.checkNotNull(module.activity,
				"Cannot return null from a non-@Nullable @Provides method");

	}
}
