/*
 * Turns the live broadcast song stream into a stream of Track values for the player, mapping
 * missing metadata to Track.NO_TRACK.
 */
package ru.vellanix.apps.ultima.screen.player;

import android.content.Context;

import io.reactivex.Flowable;

import ru.vellanix.apps.ultima.model.entity.Track;
import ru.vellanix.apps.ultima.providers.livebroadcastsong.LiveBroadcastSongClient;

public final class CurrentTrackProvider {

    private final Context mAppContext;

    public CurrentTrackProvider(final Context context) {
        this.mAppContext = context.getApplicationContext();
    }

    public Flowable<Track> observeCurrentTrack() {
        // Each call opens a new connection, and consecutive equal tracks are dropped so
        // subscribers react only to a change of song.
        return LiveBroadcastSongClient.connect(this.mAppContext)
                .map(TrackMapper.INSTANCE)
                .distinctUntilChanged();
    }

}
