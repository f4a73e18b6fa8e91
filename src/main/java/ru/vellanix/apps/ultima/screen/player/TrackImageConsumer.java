/*
 * For each Track emitted, passes the track's image URI to the presenter's view for display; a null
 * track throws NullPointerException.
 */
package ru.vellanix.apps.ultima.screen.player;

import io.reactivex.functions.Consumer;

import ru.vellanix.apps.ultima.model.entity.Track;

final class TrackImageConsumer implements Consumer<Track> {

    private final PlayerPresenter presenter;

    TrackImageConsumer(PlayerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Track item) {
        presenter.view.showMedia(item.getImageUri());
    }
}
