/*
 * Declares the favourites table operations: a listing with the most recently favourited rows
 * first, an insert that replaces on conflict, and a delete that returns how many rows it removed.
 */
package ru.vellanix.apps.ultima.providers.favorites;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
interface FavouritePlaylistItemDao {

    @Query("SELECT * FROM FavouritePlaylistItem ORDER BY favouriteTimestamp DESC")
    List<FavouritePlaylistItem> getAll();

    /**
     * Because the insert replaces on conflict, adding an existing song id overwrites its
     * timestamps instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(FavouritePlaylistItem entity);

    @Delete
    int delete(FavouritePlaylistItem userDetails);
}
