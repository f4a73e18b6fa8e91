/*
 * Maps any input to FavouritesPresenter.emptyLabel, discarding the argument, for use wherever a
 * stream needs a fixed fallback value.
 */
package ru.vellanix.apps.ultima.screen.favourites;

import io.reactivex.functions.Function;

final class EmptyResultFunction implements Function {
    static final Function INSTANCE = new EmptyResultFunction();

    private EmptyResultFunction() {
        // Do nothing
    }

    @Override
    public Object apply(Object t) throws Exception {
        return FavouritesPresenter.emptyLabel();
    }
}
