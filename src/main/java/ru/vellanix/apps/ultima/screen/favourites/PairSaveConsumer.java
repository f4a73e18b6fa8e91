/*
 * Shares a song from a (track, link) pair through the presenter's router, passing the subtitle
 * first and the title second.
 */
package ru.vellanix.apps.ultima.screen.favourites;

import android.util.Pair;

import io.reactivex.functions.Consumer;

import ru.vellanix.apps.ultima.model.entity.Track;

final class PairSaveConsumer implements Consumer {

    private final FavouritesPresenter presenter;

    PairSaveConsumer(final FavouritesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(final Object o) {
        final Pair pair = (Pair) o;
        final Track track = (Track) pair.first;
        final String trackLinkString = (String) pair.second;
        // The "" literal that defaultIfEmpty adds in TrackLoadFunction is the same interned
        // instance, so that value becomes a null link here.
        presenter.screenRouter.shareSong(track.getSubtitle(), track.getTitle(), (trackLinkString != "") ? trackLinkString : null);
    }
}
