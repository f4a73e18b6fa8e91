/*
 * A row of the favourites table, keyed by played song id, so adding the same song again replaces
 * the earlier row.
 */
package ru.vellanix.apps.ultima.providers.favorites;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.Nullable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Entity(tableName = "FavouritePlaylistItem")
final class FavouritePlaylistItem {

    @PrimaryKey
    long playedSongId;
    // TODO store a Date
    long airTimestamp;
    // TODO store a Date
    long favouriteTimestamp;
    /**
     * Artist and title stay null when the source item had no song.
     */
    @Nullable
    String artist;
    @Nullable
    String title;
}
