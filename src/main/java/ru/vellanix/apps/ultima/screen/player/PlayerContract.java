package ru.vellanix.apps.ultima.screen.player;

import android.arch.lifecycle.c_2;
import android.arch.lifecycle.d_2;

import c.a.h_2;
import c.a.l;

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
     * PlayerFragment registers this model with LifecycleUtils.addObservers, so it follows the
     * fragment's lifecycle. start and stop are bound to the ON_START and ON_STOP events by their
     * annotations, and the fragment never calls them directly.
     */
    interface Model extends d_2 {
        @android.arch.lifecycle.j(a = c_2.a_2.ON_START)
        void start();
        @android.arch.lifecycle.j(a = c_2.a_2.ON_STOP)
        void stop();
        h_2<List<PlaylistItem>> getPlaylist();
        h_2<Track> getTrack();
        l<String> getTrackTitle(PlaylistItem item);
        void play();
        void seekTo(long position);
        h_2<PlaybackState> getTrackState();
    }

}
