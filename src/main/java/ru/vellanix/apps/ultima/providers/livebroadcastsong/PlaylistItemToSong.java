/*
 * Maps a playlist item to a SongInfo. A missing song gives a null artist and title. A missing
 * timestamp gives playedAt -1, which the scheduler treats as unknown.
 */
package ru.vellanix.apps.ultima.providers.livebroadcastsong;

import ru.vellanix.apps.ultima.model.entity.radiotoolkit.RadioPlaylistItem;
import ru.vellanix.apps.ultima.model.entity.radiotoolkit.Song;

final class PlaylistItemToSong implements io.reactivex.functions.Function {

    private final SongUpdateScheduler owner;

    PlaylistItemToSong(SongUpdateScheduler owner) {
        this.owner = owner;
    }

    @Override
    public final Object apply(Object t) {
        RadioPlaylistItem item = (RadioPlaylistItem) t;
        Song apiSong = item.getSong();
        String artist = apiSong == null ? null : apiSong.getArtist();
        String title = apiSong == null ? null : apiSong.getTitle();
        long playedAt = item.getTimestamp() == null ? -1 : item.getTimestamp().getTime();
        return new SongInfo(artist, title, playedAt);
    }
}
