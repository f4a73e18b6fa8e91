/*
 * Forwards each emitted list of playlist items unchanged to the presenter's view, so the view
 * receives the very list the stream produced.
 */
package ru.vellanix.apps.ultima.screen.player;

import java.util.List;

import io.reactivex.functions.Consumer;

import ru.vellanix.apps.ultima.screen.playlist.PlaylistItem;

final class TrackListConsumer implements Consumer<List<PlaylistItem>> {

    private final PlayerPresenter presenter;

    TrackListConsumer(PlayerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(List<PlaylistItem> items) {
        presenter.view.showPlaylist(items);
    }
}
