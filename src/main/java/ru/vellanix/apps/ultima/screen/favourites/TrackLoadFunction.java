/*
 * Resolves a share link for a track and pairs it with the track. It asks the presenter's model to
 * rename using title and subtitle, and waits at most LINK_TIMEOUT milliseconds.
 */
package ru.vellanix.apps.ultima.screen.favourites;

import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import ru.vellanix.apps.ultima.model.entity.Track;

final class TrackLoadFunction implements Function {
    private final FavouritesPresenter presenter;

    TrackLoadFunction(FavouritesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Object apply(Object t) {
        final Track track = (Track) t;
        // A timeout or error becomes FavouritesPresenter.emptyText through EmptyListFunction, and
        // an empty result becomes "", so toTrackPair always gets a string.
        return presenter
            .model
            .rename(track.getTitle(), track.getSubtitle())
            .timeout(FavouritesPresenter.LINK_TIMEOUT, TimeUnit.MILLISECONDS)
            .onErrorReturn(EmptyListFunction.INSTANCE)
            .defaultIfEmpty("")
            .map(filename -> {
                String trackLinkFileString = (String)filename;
                return FavouritesPresenter.toTrackPair(track, trackLinkFileString);
            });
    }
}
