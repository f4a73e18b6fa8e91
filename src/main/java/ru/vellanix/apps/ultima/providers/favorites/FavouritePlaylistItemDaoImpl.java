/*
 * Carries out the favourites table operations over a Room database. Prepared statement adapters
 * bind an entity's fields for insert and delete. getAll maps each cursor row into a new entity.
 * Each write runs in its own transaction, which is marked successful only after the statement has
 * run, so a throw rolls it back. Reads release the cursor and the pooled query in a finally block.
 */
package ru.vellanix.apps.ultima.providers.favorites;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public final class FavouritePlaylistItemDaoImpl implements FavouritePlaylistItemDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FavouritePlaylistItem> __insertionAdapterOfFavouritePlaylistItemEntity;

  private final EntityDeletionOrUpdateAdapter<FavouritePlaylistItem> __deletionAdapterOfFavouritePlaylistItemEntity;

  public FavouritePlaylistItemDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFavouritePlaylistItemEntity = new EntityInsertionAdapter<FavouritePlaylistItem>(__db) {
      @Override
      public String createQuery() {
        // The column order fixes bind indices 1 to 5 in bind below. OR REPLACE overwrites any
        // existing row with the same playedSongId.
        return "INSERT OR REPLACE INTO `FavouritePlaylistItem`(`playedSongId`,`airTimestamp`,`favouriteTimestamp`,`artist`,`title`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavouritePlaylistItem value) {
        stmt.bindLong(1, value.getPlayedSongId());
        stmt.bindLong(2, value.getAirTimestamp());
        stmt.bindLong(3, value.getFavouriteTimestamp());
        // SQLite's bindString rejects null, so a missing artist or title is bound as SQL NULL
        // instead.
        if (value.getArtist() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getArtist());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
      }
    };
    this.__deletionAdapterOfFavouritePlaylistItemEntity = new EntityDeletionOrUpdateAdapter<FavouritePlaylistItem>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches on the primary key alone, so the other fields of the passed entity need
        // not equal the stored row.
        return "DELETE FROM `FavouritePlaylistItem` WHERE `playedSongId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavouritePlaylistItem value) {
        stmt.bindLong(1, value.getPlayedSongId());
      }
    };
  }

  @Override
  public List<FavouritePlaylistItem> getAll() {
    final String _sql = "SELECT * FROM FavouritePlaylistItem ORDER BY favouriteTimestamp DESC";
    // The query has no placeholders, so the pooled statement is acquired with zero argument slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indices are resolved once by column name, so the mapping does not depend on the column
      // order of SELECT *. A missing column throws.
      final int _cursorIndexOfPlayedSongId = _cursor.getColumnIndexOrThrow("playedSongId");
      final int _cursorIndexOfAirTimestamp = _cursor.getColumnIndexOrThrow("airTimestamp");
      final int _cursorIndexOfFavouriteTimestamp = _cursor.getColumnIndexOrThrow("favouriteTimestamp");
      final int _cursorIndexOfArtist = _cursor.getColumnIndexOrThrow("artist");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      // Presized to the row count. An empty table yields an empty list, never null.
      final List<FavouritePlaylistItem> _result = new ArrayList<FavouritePlaylistItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FavouritePlaylistItem _item;
        _item = new FavouritePlaylistItem();
        _item.setPlayedSongId(_cursor.getLong(_cursorIndexOfPlayedSongId));
        _item.setAirTimestamp(_cursor.getLong(_cursorIndexOfAirTimestamp));
        _item.setFavouriteTimestamp(_cursor.getLong(_cursorIndexOfFavouriteTimestamp));
        final String _tmpArtist;
        _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
        _item.setArtist(_tmpArtist);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both are released even if mapping a row throws, which returns the statement to Room's
      // pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(FavouritePlaylistItem entity) {
    // Without setTransactionSuccessful before endTransaction, the insert would be rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFavouritePlaylistItemEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(FavouritePlaylistItem userDetails) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted. That number is 0 when no row had this
      // playedSongId, and RemoveFavouriteAction treats 0 as an error.
      _total +=__deletionAdapterOfFavouritePlaylistItemEntity.handle(userDetails);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }
}
