/*
 * Pushes a mapped favourites list to the view, choosing the empty state for a zero-length list and
 * the track list otherwise.
 */
package ru.vellanix.apps.ultima.screen.favourites;

import io.reactivex.functions.Consumer;

import java.util.List;

final class PlaylistConsumer implements Consumer {
    private final FavouritesPresenter presenter;

    PlaylistConsumer(final FavouritesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(final Object items) {
        // A null or non-List value throws here instead of reaching either view method.
        final List list = (List) items;

        if (list.isEmpty()) {
            presenter.view.showEmpty();
        } else {
            presenter.view.showTracks(list);
        }
    }
}
