/*
 * On any value, applies the default colours and then the empty cover URI to the view binder,
 * without cancelling pending loads.
 */
package ru.vellanix.apps.ultima.screen.player;

import io.reactivex.functions.Consumer;

final class SyncPlayerConsumer implements Consumer<Object> {

    private final PlayerViewBinder presenter;

    SyncPlayerConsumer(PlayerViewBinder presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object value) {
        final PlayerViewBinder presenter = this.presenter;
        presenter.resetSwatch(PlayerViewBinder.DEFAULT_COLORS);
        presenter.setCoverUri(PlayerViewBinder.EMPTY_URI);
    }

}
