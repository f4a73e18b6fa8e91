/*
 * Builds a new PlayerContract.Presenter on each get call from the view, model, router and track
 * formatter, passing them in that order to PlayerModule.providePlayerPresenter.
 */
package ru.vellanix.apps.ultima.screen.player;

import dagger.internal.Preconditions;

import ru.vellanix.apps.ultima.intent.AppRouter;
import ru.vellanix.apps.ultima.providers.share.TrackFormatter;

public final class PlayerPresenterFactory implements dagger.internal.Factory<PlayerContract.Presenter> {
	private final PlayerModule module;

	private final javax.inject.Provider<PlayerContract.PlayerView> viewProvider;

	private final javax.inject.Provider<PlayerContract.Model> modelProvider;

	/**
	 * Supplies the AppRouter, the third argument to the presenter.
	 */
	private final javax.inject.Provider<AppRouter> utilsProvider;

	/**
	 * Supplies the TrackFormatter, the fourth argument to the presenter.
	 */
	private final javax.inject.Provider<TrackFormatter> localProvider;

	public PlayerPresenterFactory(PlayerModule module,
	                              javax.inject.Provider<PlayerContract.PlayerView> viewProvider,
	                              javax.inject.Provider<PlayerContract.Model> modelProvider,
	                              javax.inject.Provider<AppRouter> utilsProvider,
	                              javax.inject.Provider<TrackFormatter> localProvider) {

		this.module = module;
		this.viewProvider = viewProvider;
		this.modelProvider = modelProvider;
		this.utilsProvider = utilsProvider;
		this.localProvider = localProvider;
	}

	@Override
	public final PlayerContract.Presenter get() {

		// The four providers are asked left to right, so the model, and everything it resolves, is
		// built after the view; a null presenter becomes a NullPointerException with this message.
		return (PlayerContract.Presenter) Preconditions.checkNotNull(PlayerModule.providePlayerPresenter(viewProvider.get(),
				modelProvider.get(),
				utilsProvider.get(),
				localProvider.get()),
				"Cannot return null from a non-@Nullable @Provides method");

	}
}
