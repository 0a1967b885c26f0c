/*
 * Holds the Room database of play records, reached through one lazily built shared instance whose
 * playRecordDao gives the queries.
 */
package com.lanralia.gsplayer.db;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.lanralia.gsplayer.core.Config;
import com.lanralia.gsplayer.db.dao.PlayRecordDao;
import com.lanralia.gsplayer.db.entity.PlayRecord;

@Database(entities = {PlayRecord.class}, version = 1)
public abstract class AppDatabase extends RoomDatabase {

    // Declared volatile so that a thread which sees a non-null value also sees the fully built
    // database.
    private static volatile AppDatabase sInstance;

    /**
     * One database per process. Room builds the AppDatabase_Impl beside this class.
     */
    public static AppDatabase getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AppDatabase.class) {
                if (sInstance == null) {
                    // Keeps the application context rather than the caller's, so an activity
                    // passed in is not held for the life of the process.
                    sInstance = Room.databaseBuilder(context.getApplicationContext(),
                            AppDatabase.class, Config.DATABASE_NAME).build();
                }
            }
        }
        return sInstance;
    }

    public abstract PlayRecordDao playRecordDao();
}
