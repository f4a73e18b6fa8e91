/*
 * Maps any input to FavouritesPresenter.emptyText, ignoring the argument, so a fallback always
 * replaces the original value.
 */
package ru.vellanix.apps.ultima.screen.favourites;

import io.reactivex.functions.Function;

final class EmptyListFunction implements Function {
    static final Function INSTANCE = new EmptyListFunction();

    private EmptyListFunction() {
        // Do nothing
    }

    @Override
    public Object apply(final Object str) throws Exception {
        // TrackLoadFunction uses this in onErrorReturn, so a timeout or failure becomes this value
        // instead of an error.
        return FavouritesPresenter.emptyText();
    }
}
