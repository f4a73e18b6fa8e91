/*
 * Builds a new PaletteProducer over Fresco's global image pipeline on each get call, so Fresco
 * must already be initialized when the graph first asks for it.
 */
package ru.vellanix.apps.ultima.screen.player;

import ru.vellanix.apps.ultima.utils.PaletteProducer;

public final class ImageLoaderFactory implements dagger.internal.Factory<PaletteProducer> {
	private final PlayerModule module;

	public ImageLoaderFactory(PlayerModule module) {
		this.module = module;
	}

	@Override
	public final PaletteProducer get() {

		return (PaletteProducer) dagger.internal.Preconditions.checkNotNull(PlayerModule.provideImageLoader(),
				"Cannot return null from a non-@Nullable @Provides method");

	}
}
