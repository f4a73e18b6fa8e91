/*
 * Hands out a new DislikeReporter from PlayerModule.provideAnalytics on every get call; it takes
 * no inputs and keeps no instance between calls.
 */
package ru.vellanix.apps.ultima.screen.player;

import dagger.internal.Preconditions;

import ru.vellanix.apps.ultima.analytics.DislikeReporter;

public final class AnalyticsFactory implements dagger.internal.Factory<DislikeReporter> {
	private final PlayerModule module;

	public AnalyticsFactory(PlayerModule module) {
		this.module = module;
	}

	@Override
	public final DislikeReporter get() {

		return (DislikeReporter) Preconditions.checkNotNull(PlayerModule.provideAnalytics(),
				"Cannot return null from a non-@Nullable @Provides method");

	}
}
