/*
 * Implements PlayRecordDao against a RoomDatabase by hand. An insertion adapter binds a
 * PlayRecord's own two fields and its embedded VideoInfo's six fields into one INSERT OR REPLACE.
 * Each of the two queries binds a uri or nothing and reads a Cursor, then closes the cursor and
 * releases the pooled statement in finally. Column names used here must match the play_record
 * table built for PlayRecord.
 */
package com.lanralia.gsplayer.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.lanralia.gsplayer.beans.VideoInfo;
import com.lanralia.gsplayer.db.entity.PlayRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Written by hand in the shape Room's processor gives, over the columns of AppDatabase_Impl.
 */
public class PlayRecordDao_Impl implements PlayRecordDao {
  private final RoomDatabase __db;

  /**
   * Builds and caches the compiled insert; each insert call binds one PlayRecord into it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPlayRecord;

  public PlayRecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlayRecord = new EntityInsertionAdapter<PlayRecord>(__db) {
      @Override
      public String createQuery() {
        // REPLACE removes the row with the same uri first, so each uri keeps one record.
        return "INSERT OR REPLACE INTO `play_record`(`playPosition`,`updateTime`,`id`,`name`,`uri`,`size`,`length`,`addDate`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlayRecord value) {
        // Indexes 1 to 8 follow the column list in createQuery, so reordering either one means
        // reordering the other.
        stmt.bindLong(1, value.playPosition);
        stmt.bindLong(2, value.updateTime);
        // videoInfo must not be null here, or reading its id throws.
        final VideoInfo _tmpVideoInfo = value.videoInfo;
        stmt.bindLong(3, _tmpVideoInfo.id);
        bindString(stmt, 4, _tmpVideoInfo.name);
        bindString(stmt, 5, _tmpVideoInfo.uri);
        stmt.bindLong(6, _tmpVideoInfo.size);
        stmt.bindLong(7, _tmpVideoInfo.length);
        stmt.bindLong(8, _tmpVideoInfo.addDate);
      }
    };
  }

  /**
   * Strings need this check because bindString does not accept null; bindNull stores SQL NULL
   * instead.
   */
  private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void insertOrUpdate(PlayRecord playRecord) {
    // The insert runs in its own transaction. If insert throws before setTransactionSuccessful,
    // endTransaction in finally rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPlayRecord.insert(playRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int getPlayPosition(String uri) {
    final String _sql = "SELECT playPosition FROM play_record WHERE uri = ?";
    // acquire takes a pooled statement sized for one argument, and release in finally returns it
    // to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (uri == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, uri);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // No row gives 0, the same as a video played from its start.
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PlayRecord> getAll() {
    final String _sql = "SELECT * FROM play_record ORDER BY updateTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Sized from the row count so the list does not grow while it fills.
      final List<PlayRecord> _result = new ArrayList<PlayRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VideoInfo _tmpVideoInfo = new VideoInfo();
        // Columns are looked up by name, so SELECT * may return them in any order; a missing
        // column throws.
        _tmpVideoInfo.id = _cursor.getInt(_cursor.getColumnIndexOrThrow("id"));
        _tmpVideoInfo.name = _cursor.getString(_cursor.getColumnIndexOrThrow("name"));
        _tmpVideoInfo.uri = _cursor.getString(_cursor.getColumnIndexOrThrow("uri"));
        _tmpVideoInfo.size = _cursor.getLong(_cursor.getColumnIndexOrThrow("size"));
        _tmpVideoInfo.length = _cursor.getLong(_cursor.getColumnIndexOrThrow("length"));
        _tmpVideoInfo.addDate = _cursor.getLong(_cursor.getColumnIndexOrThrow("addDate"));
        final PlayRecord _item = new PlayRecord(_tmpVideoInfo);
        _item.playPosition = _cursor.getInt(_cursor.getColumnIndexOrThrow("playPosition"));
        _item.updateTime = _cursor.getLong(_cursor.getColumnIndexOrThrow("updateTime"));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
