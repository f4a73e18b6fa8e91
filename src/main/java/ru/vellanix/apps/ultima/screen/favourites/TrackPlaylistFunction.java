/*
 * Adds artwork to the current track: a real track is looked up by subtitle and title, and found
 * artwork is merged in by FavouritesModel.withImage.
 */
package ru.vellanix.apps.ultima.screen.favourites;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import ru.vellanix.apps.ultima.model.entity.Track;

final class TrackPlaylistFunction implements Function {
    private final FavouritesModel model;

    TrackPlaylistFunction(final FavouritesModel model) {
        this.model = model;
    }

    @Override
    public Object apply(final Object o) {
        final FavouritesModel model = this.model;
        final Track track = (Track) o;

        // NO_TRACK skips the lookup. A failed or empty lookup falls back to the original track, so
        // exactly one track is emitted in every case.
        return (track == Track.NO_TRACK)
                ? Observable.just(track) : model.repository.findArtwork(track.getSubtitle(), track.getTitle(), null)
                .onErrorComplete()
                .map(artwork -> FavouritesModel.withImage(track, artwork))
                .defaultIfEmpty(track).toObservable();
    }
}
