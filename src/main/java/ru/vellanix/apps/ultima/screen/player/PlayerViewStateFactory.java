/*
 * Supplies a new ColorSchemeFactory on each get call, always a PaletteColorSchemeFactory from
 * PlayerModule.providePlayerViewState; the factory takes no inputs and caches nothing between
 * calls.
 */
package ru.vellanix.apps.ultima.screen.player;

import dagger.internal.Preconditions;

import ru.vellanix.apps.ultima.screen.player.colorscheme.ColorSchemeFactory;

public final class PlayerViewStateFactory implements dagger.internal.Factory<ColorSchemeFactory> {
	private final PlayerModule module;

	public PlayerViewStateFactory(PlayerModule module) {
		this.module = module;
	}

	@Override
	public final ColorSchemeFactory get() {

		return (ColorSchemeFactory) Preconditions.checkNotNull(PlayerModule.providePlayerViewState(),
				"Cannot return null from a non-@Nullable @Provides method");

	}
}
