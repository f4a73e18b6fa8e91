/*
 * On any value, returns the player view to its empty state: pending image and colour loads are
 * cancelled, the cover is cleared and the default colours are applied.
 */
package ru.vellanix.apps.ultima.screen.player;

import io.reactivex.functions.Consumer;

final class ResetPlayerConsumer implements Consumer<Object> {

    private final PlayerViewBinder presenter;

    ResetPlayerConsumer(PlayerViewBinder presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object value) {
        final PlayerViewBinder presenter = this.presenter;
        presenter.cancelImageLoading();
        presenter.cancelColorLoading();
        presenter.setCoverUri(PlayerViewBinder.EMPTY_URI);
        presenter.resetSwatch(PlayerViewBinder.DEFAULT_COLORS);
    }

}
