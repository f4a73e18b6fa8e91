/*
 * Maps any input to PlayerPresenter.emptyUrl(), ignoring the item itself; the private constructor
 * keeps INSTANCE as the single shared copy.
 */
package ru.vellanix.apps.ultima.screen.player;

import io.reactivex.functions.Function;

final class PlayerPresenterResultFunction implements Function<Object, String> {

    static final Function<Object, String> INSTANCE = new PlayerPresenterResultFunction();

    private PlayerPresenterResultFunction() {
    }

    @Override
    public String apply(Object ignored) throws Exception {
        return PlayerPresenter.emptyUrl();
    }
}
