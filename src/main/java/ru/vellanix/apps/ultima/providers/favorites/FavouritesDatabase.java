/*
 * Declares the favourites Room database at schema version 1, holding one table, and exposes its
 * DAO.
 */
package ru.vellanix.apps.ultima.providers.favorites;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

@Database(entities = FavouritePlaylistItem.class, version = 1, exportSchema = false)
abstract class FavouritesDatabase extends RoomDatabase {

    abstract FavouritePlaylistItemDao favouritePlaylistItemsDao();
}
