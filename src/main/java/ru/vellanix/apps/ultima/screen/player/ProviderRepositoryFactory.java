/*
 * Fetches the ArtworkProvider from ProviderRegistryImpl's radio provider using the fragment's own
 * Context rather than an injected one, so the fragment must be attached when get runs.
 */
package ru.vellanix.apps.ultima.screen.player;

import ru.vellanix.apps.ultima.providers.ProviderRegistryImpl;
import ru.vellanix.apps.ultima.providers.artwork.ArtworkProvider;

public final class ProviderRepositoryFactory implements dagger.internal.Factory<ArtworkProvider> {
	private final PlayerModule module;

	public ProviderRepositoryFactory(PlayerModule module) {
		this.module = module;
	}

	@Override
	public final ArtworkProvider get() {

		return (ArtworkProvider) dagger.internal.Preconditions.checkNotNull(ProviderRegistryImpl.getInstance(module.activity.getContext()).getRadioProvider(),
										   "Cannot return null from a non-@Nullable @Provides method");

	}
}
