/*
 * Opens and manages the SQLite side of the favourites database. An open helper's delegate creates,
 * drops and checks the single table. An invalidation tracker watches that table, and the DAO is
 * created lazily and shared. On open, the delegate stores the database handle and starts
 * invalidation tracking before the registered callbacks run. validateMigration compares the live
 * table against the expected columns and refuses to open on any mismatch.
 */
package ru.vellanix.apps.ultima.providers.favorites;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class FavouritesDatabase_Impl extends FavouritesDatabase {
  /**
   * Declared volatile so that the unlocked first read in favouritePlaylistItemsDao sees a fully
   * built DAO published by another thread.
   */
  private volatile FavouritePlaylistItemDao _favouritePlaylistItemsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 and the identity hash passed after the delegate must agree with the
    // schema version and with the hash written to room_master_table in createAllTables.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `FavouritePlaylistItem`");
      }

      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column types and NOT NULL flags here must match validateMigration. The three numbers are
        // required INTEGER columns, and artist and title are nullable TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FavouritePlaylistItem` (`playedSongId` INTEGER NOT NULL, `airTimestamp` INTEGER NOT NULL, `favouriteTimestamp` INTEGER NOT NULL, `artist` TEXT, `title` TEXT, PRIMARY KEY(`playedSongId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single identity row, so recreating the tables overwrites the
        // stored hash instead of adding a second one.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"b8bee83cee0903b8e7f10a4c877d6f2c\")");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored first, so invalidation tracking and the callbacks both work against
        // an open database held by this instance.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // In the expected shape, the last Column argument is the primary key position:
        // playedSongId is 1 and every other column is 0.
        final HashMap<String, TableInfo.Column> _columnsFavouritePlaylistItem = new HashMap<String, TableInfo.Column>(5);
        _columnsFavouritePlaylistItem.put("playedSongId", new TableInfo.Column("playedSongId", "INTEGER", true, 1));
        _columnsFavouritePlaylistItem.put("airTimestamp", new TableInfo.Column("airTimestamp", "INTEGER", true, 0));
        _columnsFavouritePlaylistItem.put("favouriteTimestamp", new TableInfo.Column("favouriteTimestamp", "INTEGER", true, 0));
        _columnsFavouritePlaylistItem.put("artist", new TableInfo.Column("artist", "TEXT", false, 0));
        _columnsFavouritePlaylistItem.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavouritePlaylistItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavouritePlaylistItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavouritePlaylistItem = new TableInfo("FavouritePlaylistItem", _columnsFavouritePlaylistItem, _foreignKeysFavouritePlaylistItem, _indicesFavouritePlaylistItem);
        final TableInfo _existingFavouritePlaylistItem = TableInfo.read(_db, "FavouritePlaylistItem");
        // Any difference in columns, types, nullability, foreign keys or indices aborts opening,
        // and both shapes appear in the message.
        if (! _infoFavouritePlaylistItem.equals(_existingFavouritePlaylistItem)) {
          throw new IllegalStateException("Migration didn't properly handle FavouritePlaylistItem(ru.vellanix.apps.ultima.providers.favorites.FavouritePlaylistItem).\n"
                  + " Expected:\n" + _infoFavouritePlaylistItem + "\n"
                  + " Found:\n" + _existingFavouritePlaylistItem);
        }
      }
    }, "b8bee83cee0903b8e7f10a4c877d6f2c");
    // The helper takes the file name and context from the configuration, which is the
    // favourites-database name given in FavouritesRepositoryImpl.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Rejects calls on the main thread before touching the database.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `FavouritePlaylistItem`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the delete commits, a full WAL checkpoint runs. VACUUM then shrinks the file only
      // when no outer transaction is still open, because VACUUM cannot run inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only FavouritePlaylistItem is tracked, so observers are told only about writes to that
    // table.
    return new InvalidationTracker(this, "FavouritePlaylistItem");
  }

  @Override
  FavouritePlaylistItemDao favouritePlaylistItemsDao() {
    // Double-checked creation: the fast path skips the lock once the DAO exists, and the second
    // check under the lock stops two threads from building separate DAOs.
    if (_favouritePlaylistItemsDao != null) {
      return _favouritePlaylistItemsDao;
    } else {
      synchronized(this) {
        if(_favouritePlaylistItemsDao == null) {
          _favouritePlaylistItemsDao = new FavouritePlaylistItemDaoImpl(this);
        }
        return _favouritePlaylistItemsDao;
      }
    }
  }
}
