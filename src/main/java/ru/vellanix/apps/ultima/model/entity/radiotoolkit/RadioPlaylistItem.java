/*
 * One played entry of a radio playlist, pairing a played-song id and timestamp with its song.
 */
package ru.vellanix.apps.ultima.model.entity.radiotoolkit;

import android.support.v4.util.ObjectsCompat;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@SuppressWarnings({"unused", "FieldCanBeLocal"})
@Getter
@EqualsAndHashCode
@ToString
@AllArgsConstructor
public final class RadioPlaylistItem {

    @SerializedName(value = "playedSongId")
    private final long playedSongId;

    private final Date timestamp;

    private final Song song;

    public final boolean hasSameSong(final RadioPlaylistItem other) {
        // Equal played-song ids match at once; otherwise the songs are compared with null-tolerant
        // equality, so separate plays of one artist and title still match. other must be non-null.
        return playedSongId == other.playedSongId
                ? true
                : ObjectsCompat.equals(song, other.song);
    }

}
