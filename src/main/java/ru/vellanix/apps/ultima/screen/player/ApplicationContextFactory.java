/*
 * Supplies the application Context reached through the module's fragment and its host activity; if
 * the fragment is detached, getActivity() is null and get throws NullPointerException.
 */
package ru.vellanix.apps.ultima.screen.player;

import android.content.Context;

import dagger.internal.Preconditions;

public final class ApplicationContextFactory implements dagger.internal.Factory<Context> {
	private final PlayerModule module;

	public ApplicationContextFactory(PlayerModule module) {
		this.module = module;
	}

	@Override
	public final Context get() {

		return (Context) Preconditions.checkNotNull(module.activity.getActivity().getApplicationContext(),
				"Cannot return null from a non-@Nullable @Provides method");

	}
}
