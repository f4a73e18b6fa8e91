/*
 * Declares the three roles of the favourites screen: a view that renders tracks, header and play
 * state, a presenter that receives user clicks, and a model that supplies data streams and edits.
 * The model is a lifecycle observer whose start and stop are bound to ON_START and ON_STOP, so it
 * works only while its owner is started.
 */
package ru.vellanix.apps.ultima.screen.favourites;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.List;

import ru.vellanix.apps.ultima.model.entity.PlaybackState;
import ru.vellanix.apps.ultima.model.entity.Track;
import ru.vellanix.apps.ultima.providers.artwork.SizedArtwork;
import ru.vellanix.apps.ultima.screen.playlist.PlaylistItem;
import ru.vellanix.core.presenter.BasePresenter;

interface FavouritesContract {

    /**
     * In FavouritesFragment the list area has three states: tracks shown, empty text shown, or
     * both hidden.
     */
    interface FavouritesView {

        void showTracks(List<PlaylistItem> items);

        void showEmpty();

        /**
         * Unlike showEmpty, hides the empty text as well, leaving the list area blank.
         */
        void hideContent();

        void showHeader(String title, String subtitle, SizedArtwork artwork);

        void showPlaying();

        void showPaused();
    }

    interface Presenter extends BasePresenter {

        void onItemClicked(PlaylistItem item);

        void onItemMenuClicked(PlaylistItem item);

        void onActionsClicked();

        void onPlayClicked();
    }

    /**
     * The annotations bind start and stop to the owner's lifecycle once the model is added as an
     * observer.
     */
    interface Model extends LifecycleObserver {

        /* начало работы */
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        void start();

        /* завершение работы */
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        void stop();

        Flowable<List<PlaylistItem>> favourites();

        /* состояние воспроизведения */
        Flowable<PlaybackState> playbackState();

        /* текущий трек */
        Flowable<Track> currentTrack();

        /* переименование */
        Maybe<String> rename(String title, String artist);

        /* удаление */
        void remove(long trackId);

        /* очистить список */
        void clear();
    }
}
