/*
 * Immutable audio item that travels between components as a Parcel and turns into queue metadata.
 * The CREATOR reads the fields in exactly the order writeToParcel writes them. getMediaMetadata
 * derives the media id from id, artist and title.
 */
package ru.vellanix.apps.ultima.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.MediaMetadataCompat;

import java.util.Locale;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

import ru.vellanix.core.BaseParcelable;

/**
 * An on-demand audio item a caller hands to the player in the
 * {@code "ru.vellanix.apps.ultima.MEDIA_QUEUE_AUDIOS"} extras; its id becomes the queue item id.
 */
@SuppressWarnings({"unused", "FieldCanBeLocal"})
@Getter
@EqualsAndHashCode(callSuper = false)
@ToString
@AllArgsConstructor
public final class Audio extends BaseParcelable {

    public static final Parcelable.Creator<Audio> CREATOR = new Parcelable.Creator<Audio>() {
        @Override
        public Audio createFromParcel(Parcel in) {
            // Reads a long and then three strings, matching writeToParcel. The arguments follow
            // the Lombok constructor's field order id, artist, title, url, so reordering the
            // fields breaks decoding.
            return new Audio(in.readLong(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public Audio[] newArray(int size) {
            return new Audio[size];
        }
    };

    private final long id;

    private final String artist;

    private final String title;

    /**
     * The address the player streams from.
     */
    private final String url;

    /**
     * Metadata for the queue: the media id "ID_AUDIO_<id>_<artist>_<title>" (as
     * MediaUtils.audioMediaId builds it), artist, title and the media URI.
     */
    public MediaMetadataCompat getMediaMetadata() {
        // Example: id 7, artist "A" and title "B" give "ID_AUDIO_7_A_B". Locale.ENGLISH keeps the
        // digits of %d ASCII, and a null artist or title becomes the text "null" inside the id.
        return new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, String.format(Locale.ENGLISH, "%s_%d_%s_%s", "ID_AUDIO", id, artist, title))
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST, artist)
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, url)
                .build();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format, so any change here needs the same change in
        // createFromParcel.
        dest.writeLong(id);
        dest.writeString(artist);
        dest.writeString(title);
        dest.writeString(url);
    }

}
