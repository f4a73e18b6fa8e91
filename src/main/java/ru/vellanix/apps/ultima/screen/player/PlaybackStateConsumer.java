/*
 * Maps each PlaybackState emitted to a playing or paused display on the presenter's view, with
 * ERROR shown the same way as NOT_PLAYING.
 */
package ru.vellanix.apps.ultima.screen.player;

import io.reactivex.functions.Consumer;

import ru.vellanix.apps.ultima.model.entity.PlaybackState;

final class PlaybackStateConsumer implements Consumer<PlaybackState> {

    private final PlayerPresenter presenter;

    PlaybackStateConsumer(PlayerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(PlaybackState state) {

        switch (state) {

            case PLAYING:
                presenter.view.showPlaying();
                break;

            case NOT_PLAYING:
                presenter.view.showPaused();
                break;

            case ERROR:
                presenter.view.showPaused();
                break;

            // Any constant outside these three throws UnknownStateException, and a null state
            // throws NullPointerException at the switch, so a new state needs its own case here.
            default:
                throw new ru.vellanix.core.util.exceptions.UnknownStateException();
        }
    }
}
