/*
 * Supplies the player view stored in the module; a module built with a null view throws
 * NullPointerException here, when the view is first injected.
 */
package ru.vellanix.apps.ultima.screen.player;

import dagger.internal.Preconditions;

public final class PlayerViewFactory implements dagger.internal.Factory<PlayerContract.PlayerView> {
	private final PlayerModule module;

	public PlayerViewFactory(PlayerModule module) {
		this.module = module;
	}

	@Override
	public final PlayerContract.PlayerView get() {

		return (PlayerContract.PlayerView) Preconditions.checkNotNull(module.view,
				"Cannot return null from a non-@Nullable @Provides method");

	}
}
