/*
 * Produces the favourites presenter by fetching the view, model and router from their providers
 * and passing them to FavouritesModule.providePresenter.
 */
package ru.vellanix.apps.ultima.screen.favourites;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.vellanix.apps.ultima.intent.AppRouter;

public final class PresenterFactory implements Factory<FavouritesContract.Presenter> {
    private final FavouritesModule module;
    private final Provider<FavouritesContract.FavouritesView> view;
    private final Provider<FavouritesContract.Model> model;
    /**
     * Named analytics, but it provides the AppRouter passed as providePresenter's third argument.
     */
    private final Provider<AppRouter> analytics;

    public PresenterFactory(FavouritesModule m,
            Provider<FavouritesContract.FavouritesView> p,
            Provider<FavouritesContract.Model> p2,
            Provider<AppRouter> p3) {
        module = m;
        view = p;
        model = p2;
        analytics = p3;
    }

    @Override
    public final FavouritesContract.Presenter get() {
        // A null presenter from the module throws NullPointerException with the message below
        // instead of being injected.
        return Preconditions.checkNotNull(
            FavouritesModule.providePresenter(
                view.get(), model.get(), analytics.get()
            ),
            "Cannot return null from a non-@Nullable @Provides method"
        );
    }
}
