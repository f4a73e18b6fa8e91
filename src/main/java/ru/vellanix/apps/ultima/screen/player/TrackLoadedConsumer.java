/*
 * For each loaded Track, formats it with the presenter's favouritesProvider and sends the
 * resulting text to the router's shareText, in that order.
 */
package ru.vellanix.apps.ultima.screen.player;

import io.reactivex.functions.Consumer;

import ru.vellanix.apps.ultima.model.entity.Track;

final class TrackLoadedConsumer implements Consumer<Track> {

    private final PlayerPresenter presenter;

    TrackLoadedConsumer(PlayerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Track track) {
        presenter.playerRouter.shareText(presenter.favouritesProvider.format(track));
    }
}
