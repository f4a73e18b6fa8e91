/*
 * Combines four player inputs (the radio playlist, a seek position, the current track and the
 * favourites list) into one playlist pipeline item.
 */
package ru.vellanix.apps.ultima.screen.player;

import io.reactivex.functions.Function4;

import java.util.List;

import ru.vellanix.apps.ultima.model.entity.Track;
import ru.vellanix.apps.ultima.model.entity.radiotoolkit.RadioPlaylistItem;

final class PlayerStateCombiner implements Function4<List<RadioPlaylistItem>, Long, Track, List, PlayerModel.PlaylistPipelineItem> {

    static final Function4<List<RadioPlaylistItem>, Long, Track, List, PlayerModel.PlaylistPipelineItem> INSTANCE = new PlayerStateCombiner();

    private PlayerStateCombiner() {
    }

    @Override
    public PlayerModel.PlaylistPipelineItem apply(List<RadioPlaylistItem> radioPlaylist, Long seekPosition, Track track, List favourites) {
        // the seek position itself is not used
        return PlayerModel.createPipelineItem(radioPlaylist, track, favourites);
    }

}
