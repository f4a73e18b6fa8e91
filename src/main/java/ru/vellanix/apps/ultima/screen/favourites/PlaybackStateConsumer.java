/*
 * Shows playback state on the presenter's view: PLAYING shows the playing indicator, while
 * NOT_PLAYING and ERROR both show paused.
 */
package ru.vellanix.apps.ultima.screen.favourites;

import io.reactivex.functions.Consumer;

import ru.vellanix.apps.ultima.model.entity.PlaybackState;
import ru.vellanix.core.util.exceptions.UnknownStateException;

final class PlaybackStateConsumer implements Consumer {
    private final FavouritesPresenter presenter;

    PlaybackStateConsumer(final FavouritesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(final Object o) {
        final PlaybackState state = (PlaybackState) o;

        switch (state) {
            case PLAYING:
                presenter.view.showPlaying();
                break;
            case NOT_PLAYING:
            case ERROR:
                presenter.view.showPaused();
                break;
            // Any other constant throws UnknownStateException, which surfaces as an error in the
            // subscribing stream, so each new PlaybackState value needs a case here.
            default:
                throw new UnknownStateException();
        }
    }
}
