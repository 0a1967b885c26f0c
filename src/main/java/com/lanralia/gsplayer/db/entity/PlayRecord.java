package com.lanralia.gsplayer.db.entity;

import android.arch.persistence.room.Embedded;
import android.arch.persistence.room.Entity;

import com.lanralia.gsplayer.beans.VideoInfo;

/**
 * The last play position of one video, keyed by the video's uri.
 */
@Entity(tableName = "play_record", primaryKeys = "uri")
public class PlayRecord {

    public int playPosition;
    public long updateTime;

    @Embedded
    public VideoInfo videoInfo;

    public PlayRecord(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }
}
