package com.lanralia.gsplayer.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.lanralia.gsplayer.db.entity.PlayRecord;

import java.util.List;

@Dao
public interface PlayRecordDao {

    /**
     * 0 when the uri has no record.
     */
    @Query("SELECT playPosition FROM play_record WHERE uri = :uri")
    int getPlayPosition(String uri);

    /**
     * Replaces the record of the same uri.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrUpdate(PlayRecord playRecord);

    /**
     * Newest first.
     */
    @Query("SELECT * FROM play_record ORDER BY updateTime DESC")
    List<PlayRecord> getAll();
}
