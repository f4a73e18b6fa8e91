/*
 * Declares the three roles of the player screen, which the fragment below wires together. The view
 * receives play/pause state, artwork and playlist items, and the presenter receives the user's
 * clicks. The model exposes the playlist, current track and playback state as reactive streams and
 * accepts playback and favourite commands.
 */
package ru.vellanix.apps.ultima.screen.player;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.List;

import ru.vellanix.apps.ultima.model.entity.PlaybackState;
import ru.vellanix.apps.ultima.model.entity.Track;
import ru.vellanix.apps.ultima.providers.artwork.SizedArtwork;
import ru.vellanix.apps.ultima.screen.playlist.PlaylistItem;
import ru.vellanix.core.presenter.BasePresenter;

interface PlayerContract {

    interface PlayerView {
        void showPlaying();
        void showPaused();
        void showMedia(SizedArtwork sizedArtwork);
        void showPlaylist(List<PlaylistItem> items);
    }

    interface Presenter extends BasePresenter {
        void onTrackLongClick(PlaylistItem item);
        void onTrackClick(PlaylistItem item);
        void onShareClick();
        void onFavouriteClick();
        void togglePlayback();
    }

    /**
     * Being a LifecycleObserver, the model's annotated start and stop run on the owner's ON_START
     * and ON_STOP once it is registered as an observer.
     */
    interface Model extends LifecycleObserver {
        @android.arch.lifecycle.OnLifecycleEvent(Lifecycle.Event.ON_START)
        void start();
        @android.arch.lifecycle.OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        void stop();
        Flowable<List<PlaylistItem>> getPlaylist();
        Flowable<Track> getCurrentTrack();
        /**
         * A Maybe can complete without a value, so callers must handle an item that yields no URL.
         */
        Maybe<String> getTrackUrl(PlaylistItem item);
        void play();
        void toggleFavourite(long songId);
        Flowable<PlaybackState> getPlaybackState();
    }

}
