/*
 * Builds the SQLite open helper for a Room database that holds one table, play_record, and
 * provides its DAO lazily. RoomOpenHelper calls createAllTables when the database file is new,
 * validateMigration after migrations to compare the actual table with the expected columns, and
 * onOpen to keep the connection and start invalidation tracking. The identity hash written into
 * room_master_table is matched against the one passed to RoomOpenHelper, so a schema that does not
 * fit this code is caught when the database opens.
 */
package com.lanralia.gsplayer.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.lanralia.gsplayer.db.dao.PlayRecordDao;
import com.lanralia.gsplayer.db.dao.PlayRecordDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public class AppDatabase_Impl extends AppDatabase {
  /**
   * volatile so the double-checked locking in playRecordDao hands other threads a fully built DAO.
   */
  private volatile PlayRecordDao _playRecordDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The number passed to Delegate is the schema version, here 1.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // uri is the only primary key, so each video path has at most one row; every other column
        // may hold NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `play_record` (`playPosition` INTEGER, `updateTime` INTEGER, `id` INTEGER, `name` TEXT, `uri` TEXT, `size` INTEGER, `length` INTEGER, `addDate` INTEGER, PRIMARY KEY(`uri`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // A single fixed row, id 42, holds the hash; INSERT OR REPLACE keeps it at one row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"c2de1631a8c814018f490c544280a3ef\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only play_record is dropped; room_master_table stays and is rewritten by
        // createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `play_record`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // AppDatabase adds no RoomDatabase.Callback, so nothing waits for the new tables.
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Keeps the open connection in the base class field for later queries, then lets the
        // invalidation tracker prepare itself on that connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each Column takes name, type, a not-null flag and a primary-key position; only uri has
        // position 1, and 0 means the column is not part of the key.
        final HashMap<String, TableInfo.Column> _columnsPlayRecord = new HashMap<String, TableInfo.Column>(8);
        _columnsPlayRecord.put("playPosition", new TableInfo.Column("playPosition", "INTEGER", false, 0));
        _columnsPlayRecord.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", false, 0));
        _columnsPlayRecord.put("id", new TableInfo.Column("id", "INTEGER", false, 0));
        _columnsPlayRecord.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsPlayRecord.put("uri", new TableInfo.Column("uri", "TEXT", false, 1));
        _columnsPlayRecord.put("size", new TableInfo.Column("size", "INTEGER", false, 0));
        _columnsPlayRecord.put("length", new TableInfo.Column("length", "INTEGER", false, 0));
        _columnsPlayRecord.put("addDate", new TableInfo.Column("addDate", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlayRecord = new HashSet<TableInfo.ForeignKey>(0);
        final TableInfo _infoPlayRecord = new TableInfo("play_record", _columnsPlayRecord, _foreignKeysPlayRecord);
        final TableInfo _existingPlayRecord = TableInfo.read(_db, "play_record");
        // Any difference in columns, types, nullness or key position between the expected and the
        // stored table throws, stopping the open instead of using a mismatched table.
        if (! _infoPlayRecord.equals(_existingPlayRecord)) {
          throw new IllegalStateException("Migration didn't properly handle play_record(com.lanralia.gsplayer.db.entity.PlayRecord).\n"
                  + " Expected:\n" + _infoPlayRecord + "\n"
                  + " Found:\n" + _existingPlayRecord);
        }
      }
    }, "c2de1631a8c814018f490c544280a3ef");
    // A schema change needs a higher version in the Delegate above, a new identity hash and a
    // migration.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the database configuration, so the helper type is chosen where the
    // database is built.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Watches play_record, so writes to it notify observers registered for that table.
    return new InvalidationTracker(this, "play_record");
  }

  @Override
  public PlayRecordDao playRecordDao() {
    // The lock-free read serves calls after the first; the check repeated inside the lock means
    // only one PlayRecordDao_Impl is ever built.
    if (_playRecordDao != null) {
      return _playRecordDao;
    } else {
      synchronized(this) {
        if(_playRecordDao == null) {
          _playRecordDao = new PlayRecordDao_Impl(this);
        }
        return _playRecordDao;
      }
    }
  }
}
