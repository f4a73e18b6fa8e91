/*
 * Static helpers for the player's media ids and metadata. They cover a fixed live stream entry,
 * both as metadata and as a playable item, and finding a queue item by media id. They also build
 * metadata from a display title and make or test media ids. The live stream id is repeated as a
 * literal in four places, and all four must stay equal for the live checks to match.
 */
package ru.vellanix.apps.ultima.player;

import android.content.Context;
import android.net.Uri;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;

import java.util.List;
import java.util.Locale;

import ru.vellanix.apps.ultima.R;
import ru.vellanix.apps.ultima.model.entity.Audio;

public final class MediaUtils {

    public static final MediaMetadataCompat liveStreamMetadata = new MediaMetadataCompat.Builder()
            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "ID_LIVE_STREAM")
            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, "http://stream.example/m9-m3u8.m3u8")
            .build();

    /**
     * Built from liveStreamMetadata's description, so it carries the id and uri but no title,
     * unlike createLiveStreamItem.
     */
    public static final MediaBrowserCompat.MediaItem liveStreamItem = new MediaBrowserCompat.MediaItem(liveStreamMetadata.getDescription(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);

    public static int indexOfQueueItem(List<MediaSessionCompat.QueueItem> queue, String queueItemId) {
        // Returns -1 when no item matches. TextUtils.equals also matches a null id against a null
        // media id.
        for (int i = 0, size = queue.size(); i < size; i++) {
            MediaSessionCompat.QueueItem queueItem = queue.get(i);
            // The first match wins, so when media ids repeat the later items are never found.
            if (TextUtils.equals(queueItem.getDescription().getMediaId(), queueItemId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same id and stream uri as liveStreamMetadata, plus a title from resources; the context is
     * needed only for that string.
     */
    public static MediaBrowserCompat.MediaItem createLiveStreamItem(Context context) {
        Uri streamUri = Uri.parse("http://stream.example/m9-m3u8.m3u8");
        MediaDescriptionCompat.Builder descriptionBuilder = new MediaDescriptionCompat.Builder();
        descriptionBuilder.setMediaId("ID_LIVE_STREAM");
        descriptionBuilder.setMediaUri(streamUri);
        descriptionBuilder.setTitle(context.getString(R.string.live_stream_title));
        final MediaDescriptionCompat description = descriptionBuilder.build();
        return new MediaBrowserCompat.MediaItem(description, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);
    }

    public static MediaMetadataCompat buildMetadata(String mediaId, Uri uri, String title) {
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();

        if (!TextUtils.isEmpty(title)) {
            // "Artist - Title"
            String[] splitTitle = title.split("[ ]\\-[ ]");
            // The regex needs a space on both sides of the hyphen. "Foo - Bar" gives artist Foo
            // and title Bar, while "Foo-Bar" stays whole as the title. With "A - B - C" the artist
            // is A and the title is B.
            if (splitTitle.length > 1) {
                String artist = splitTitle[0];

                String sTitle = splitTitle[1];

                builder
                        .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist)
                        .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST, artist)
                        .putString(MediaMetadataCompat.METADATA_KEY_TITLE, sTitle);
            } else {
                builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, title);
            }
        }

        // The media id is put whatever the title was, while the uri key is added only when a uri
        // is given.
        builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId);

        if (uri != null) {
            builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, String.valueOf(uri));
        }

        return builder.build();
    }

    public static String getMediaId(MediaControllerCompat controller) {
        // Null when there is no controller or when it has no metadata yet.
        return controller != null && controller.getMetadata() != null ? controller.getMetadata().getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) : null;
    }

    public static String audioMediaId(Audio item) {
        // Example: id 42, artist A and title T give "ID_AUDIO_42_A_T". Locale.ENGLISH keeps the
        // number in ASCII digits whatever the device locale.
        return String.format(Locale.ENGLISH, "%s_%d_%s_%s", "ID_AUDIO", item.getId(), item.getArtist(), item.getTitle());
    }

    public static boolean isLiveStream(MediaSessionCompat.QueueItem item) {
        // Unlike isLiveStreamId, this accepts a null item and returns false for it.
        return item != null && "ID_LIVE_STREAM".equals(item.getDescription().getMediaId());
    }

    public static boolean isLiveStreamId(String mediaId) {
        return "ID_LIVE_STREAM".equals(mediaId);
    }
}
