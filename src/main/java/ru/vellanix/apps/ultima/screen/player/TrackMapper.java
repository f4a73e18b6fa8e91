/*
 * Converts media metadata from the live broadcast client into a Track, mapping null or the
 * client's EMPTY_METADATA marker to Track.NO_TRACK.
 */
package ru.vellanix.apps.ultima.screen.player;

import android.support.v4.media.MediaMetadataCompat;

import io.reactivex.functions.Function;

import ru.vellanix.apps.ultima.model.entity.Track;
import ru.vellanix.apps.ultima.providers.livebroadcastsong.LiveBroadcastSongClient;

final class TrackMapper implements Function<MediaMetadataCompat, Track> {

    static final Function<MediaMetadataCompat, Track> INSTANCE = new TrackMapper();

    private TrackMapper() {
    }

    @Override
    public Track apply(MediaMetadataCompat value) {
        // EMPTY_METADATA is compared by reference, so only that exact instance counts as empty.
        return value != null && value != LiveBroadcastSongClient.EMPTY_METADATA ?
                Track.fromMediaMetadata(value) : Track.NO_TRACK;
    }

}
