/*
 * Shares one playlist item through the presenter's router once its share text arrives, passing the
 * item's subtitle first, then its title, then the text.
 */
package ru.vellanix.apps.ultima.screen.player;

import io.reactivex.functions.Consumer;

import ru.vellanix.apps.ultima.screen.playlist.PlaylistItem;

final class PlaylistQueryConsumer implements Consumer<String> {

    private final PlayerPresenter presenter;
    /**
     * Captured item whose subtitle and title are read only when accept runs.
     */
    private final PlaylistItem playlistState;

    PlaylistQueryConsumer(PlayerPresenter presenter, PlaylistItem playlistState) {
        this.presenter = presenter;
        this.playlistState = playlistState;
    }

    @Override
    public void accept(String shareText) {
        // the very same empty string instance stands for no text
        presenter.playerRouter.shareSong(playlistState.subtitle, playlistState.title, shareText == "" ? null : shareText);
    }
}
