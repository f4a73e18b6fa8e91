/*
 * A Track is built either from session metadata or through the builder. Metadata that lacks every
 * field collapses to the shared NO_TRACK instance, so identity checks work. isLive tells the live
 * stream apart by its fixed media id.
 */
package ru.vellanix.apps.ultima.model.entity;

import android.support.v4.media.MediaMetadataCompat;
import android.text.TextUtils;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

import ru.vellanix.apps.ultima.providers.artwork.SizedArtwork;

/**
 * The track the session or the live broadcast reports. Value equality over all fields; the
 * artwork is looked up separately and added with {@code toBuilder().imageUri(..).build()}.
 */
@SuppressWarnings({"unused", "FieldCanBeLocal"})
@Getter
@EqualsAndHashCode
@ToString
@Builder(toBuilder = true)
public final class Track {

    /**
     * No track at all. Callers compare against it with {@code ==}.
     */
    public static final Track NO_TRACK = Track.builder().build();

    private final String mediaId;

    private final String title;

    /**
     * The artist.
     */
    private final String subtitle;

    // Stays null in tracks built from metadata; only the builder sets it.
    private final SizedArtwork imageUri;

    /**
     * Reads media id, title and artist (the album artist when no artist is set). Metadata with
     * none of them gives {@link #NO_TRACK}.
     */
    public static Track fromMediaMetadata(MediaMetadataCompat metadata) {
        final String mediaId = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
        final String title = metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE);
        String artist = metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST);
        // TextUtils.isEmpty also treats "" as absent, so an empty artist falls back to the album
        // artist.
        if (TextUtils.isEmpty(artist)) {
            artist = metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST);
        }
        // This check runs after the fallback. An artist of "" with no album artist ends up null,
        // so with no id and no title the result is NO_TRACK. An album artist of "" stays "", and a
        // real Track is built.
        if (mediaId == null && title == null && artist == null) {
            return NO_TRACK;
        }
        return Track.builder().mediaId(mediaId).title(title).subtitle(artist).build();
    }

    /**
     * True for the live stream (media id "ID_LIVE_STREAM"), whose title changes while it plays.
     */
    public boolean isLive() {
        // The constant comes first, so a null media id gives false rather than a
        // NullPointerException.
        return "ID_LIVE_STREAM".equals(mediaId);
    }

}
