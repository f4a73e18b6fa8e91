/*
 * Updates the presenter's header from a track: NO_TRACK clears title, subtitle and image with
 * nulls, and any other track shows its title, subtitle and image URI.
 */
package ru.vellanix.apps.ultima.screen.favourites;

import io.reactivex.functions.Consumer;

import ru.vellanix.apps.ultima.model.entity.Track;

final class TrackViewConsumer implements Consumer {
    private final FavouritesPresenter presenter;

    TrackViewConsumer(final FavouritesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(final Object o) {
        final Track t = (Track) o;

        // The check compares references, so only the NO_TRACK instance itself clears the header.
        if (t == Track.NO_TRACK) {
            presenter.view.showHeader(null, null, null);
        } else {
            presenter.view.showHeader(t.getTitle(), t.getSubtitle(), t.getImageUri());
        }
    }
}
