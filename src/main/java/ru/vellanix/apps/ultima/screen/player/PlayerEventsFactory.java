/*
 * Builds a new PlayerViewBinder from a PaletteProducer and a ColorSchemeFactory on each get call,
 * via PlayerModule.providePlayerEvents, taking both inputs fresh from their providers.
 */
package ru.vellanix.apps.ultima.screen.player;

import ru.vellanix.apps.ultima.screen.player.colorscheme.ColorSchemeFactory;
import ru.vellanix.apps.ultima.utils.PaletteProducer;

public final class PlayerEventsFactory implements dagger.internal.Factory<PlayerViewBinder> {
	private final PlayerModule module;

	/**
	 * Supplies the PaletteProducer, passed first to the binder.
	 */
	private final javax.inject.Provider<PaletteProducer> utilsProvider;

	/**
	 * Supplies the ColorSchemeFactory, passed second to the binder.
	 */
	private final javax.inject.Provider<ColorSchemeFactory> viewStateProvider;

	public PlayerEventsFactory(PlayerModule module,
	                           javax.inject.Provider<PaletteProducer> utilsProvider,
	                           javax.inject.Provider<ColorSchemeFactory> viewStateProvider) {

		this.module = module;
		this.utilsProvider = utilsProvider;
		this.viewStateProvider = viewStateProvider;
	}

	@Override
	public final PlayerViewBinder get() {

		return (PlayerViewBinder) dagger.internal.Preconditions.checkNotNull(PlayerModule.providePlayerEvents(utilsProvider.get(), viewStateProvider.get()),
				"Cannot return null from a non-@Nullable @Provides method");

	}
}
