/*
 * Adds artwork found through the model's image provider to a track, and passes the empty NO_TRACK
 * through untouched.
 */
package ru.vellanix.apps.ultima.screen.player;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import ru.vellanix.apps.ultima.model.entity.Track;

final class TrackLoader implements Function<Track, Observable<Track>> {

    private final PlayerModel model;

    TrackLoader(PlayerModel model) {
        this.model = model;
    }

    @Override
    public Observable<Track> apply(Track value) {
        final PlayerModel _this = this.model;

        if (value == Track.NO_TRACK) {
            return Observable.just(value);
        }

        // The lookup uses the subtitle, then the title. An error or an empty result falls back to
        // the original track, so a failed lookup never errors the stream.
        return _this.imageProvider.findArtwork(value.getSubtitle(), value.getTitle(), null)
                .onErrorComplete()
                .map(artwork -> PlayerModel.withArtwork(value, artwork))
                .defaultIfEmpty(value)
                .toObservable();
    }

}
