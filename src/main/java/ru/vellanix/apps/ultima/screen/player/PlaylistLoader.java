/*
 * Turns a playlist pipeline item into the list of entries the player shows, using the model's item
 * mapper, the current track and the favourites.
 */
package ru.vellanix.apps.ultima.screen.player;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

import ru.vellanix.apps.ultima.model.entity.Track;
import ru.vellanix.apps.ultima.screen.playlist.PlaylistItemConverter;
import ru.vellanix.apps.ultima.screen.playlist.PlaylistItemMapper;
import ru.vellanix.apps.ultima.screen.playlist.PlaylistTrackFilter;

final class PlaylistLoader implements Function {

    private final PlayerModel model;

    PlaylistLoader(PlayerModel model) {
        this.model = model;
    }

    @Override
    public Object apply(Object item) {
        final PlayerModel _this = this.model;
        final PlayerModel.PlaylistPipelineItem value = (PlayerModel.PlaylistPipelineItem) item;
        final PlaylistItemMapper toPlaylistItemMapper = _this.playlistSource;
        final List radioPlaylist = value.radioPlaylistItems;
        final Track track = value.currentTrack;
        final List favourites = value.favouriteItems;

        // Returns a Single list. The playlist is filtered against the current track, flattened,
        // converted item by item and collected; an empty filtered list yields an empty list.
        return Observable.just(radioPlaylist)
                .map(new PlaylistTrackFilter(track))
                .flatMap(list -> Observable.fromIterable((List) list))
                .map(new PlaylistItemConverter(toPlaylistItemMapper, track, favourites))
                .toList();
    }

}
