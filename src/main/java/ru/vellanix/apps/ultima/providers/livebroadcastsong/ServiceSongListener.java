/*
 * Converts each changed song into MediaMetadataCompat for the live stream and posts it to the
 * service's handler as message 4. A null song posts message 4 with no object, which the handler
 * stores and broadcasts as null metadata.
 */
package ru.vellanix.apps.ultima.providers.livebroadcastsong;

import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import ru.vellanix.apps.ultima.player.MediaUtils;

final class ServiceSongListener implements SongUpdateScheduler.SongListener {

    private final LiveBroadcastSongService service;

    ServiceSongListener(LiveBroadcastSongService service) {
        this.service = service;
    }

    @Override
    public final void onSongChanged(SongInfo song) {
        final LiveBroadcastSongService s = service;
        if (song == null) {
            s.handler.sendEmptyMessage(4);
        } else {
            final MediaMetadataCompat.Builder builder = new MediaMetadataCompat
                    .Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, song.artist)
                    .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST, song.artist)
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, song.title);

            // -1 marks an unknown duration or play time, and such a field is left out of the
            // metadata.
            if (song.duration != -1) {
                builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, song.duration);
            }

            if (song.playedAt != -1) {
                final long playedAt = song.playedAt;
                final Calendar c = Calendar.getInstance();
                c.setTimeInMillis(playedAt);

                builder.putLong(MediaMetadataCompat.METADATA_KEY_YEAR, c.get(Calendar.YEAR));
                // The year and date use the device's default time zone, because both
                // Calendar.getInstance and SimpleDateFormat take it by default.
                builder.putString(MediaMetadataCompat.METADATA_KEY_DATE, new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(playedAt));
            }

            final MediaBrowserCompat.MediaItem item = MediaUtils.liveStreamItem;

            // Copies the live stream item's media id and URI when that item is set. A null URI
            // stays null rather than becoming the string "null".
            if (item != null) {
                builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, item.getMediaId())
                        .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, item.getDescription().getMediaUri() == null ? null : String.valueOf(item.getDescription().getMediaUri()));
            }

            final MediaMetadataCompat metadata = builder.build();
            s.handler.obtainMessage(4, metadata).sendToTarget();
        }
    }
}
