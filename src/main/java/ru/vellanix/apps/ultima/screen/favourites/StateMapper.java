/*
 * Turns one pipeline item into a Single list of rows. Its stored items are emitted one by one,
 * each mapped through RadioItemFunction with the shared mapper and selected track, then collected
 * back in order.
 */
package ru.vellanix.apps.ultima.screen.favourites;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

import ru.vellanix.apps.ultima.model.entity.Track;

final class StateMapper implements Function {
    private final FavouritesModel model;

    StateMapper(final FavouritesModel model) {
        this.model = model;
    }

    @Override
    public Object apply(final Object state) {
        final FavouritesModel model = this.model;
        final FavouritesModel.PlaylistPipelineItem s = (FavouritesModel.PlaylistPipelineItem) state;
        final PlaylistItemMapper mapper = model.dataSource;
        final List items = s.playlistItems;
        final Track currentTrack = s.selectedTrack;
        // Every row gets the same selected track, so only rows that match it show the playing
        // label; an empty items list yields an empty list.
        return Observable.just(items)
            .flatMap(Observable::fromIterable)
            .map(new RadioItemFunction(mapper, currentTrack))
            .toList();
    }
}
