/*
 * Carries one video between screens as a Parcelable, and its fields become columns of the
 * play_record table when it is embedded in PlayRecord. The parcel constructor reads the six fields
 * in exactly the order writeToParcel writes them, so a new field must go in both at the same
 * place.
 */
package com.lanralia.gsplayer.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One video: size in bytes, length in ms, addDate as MediaStore gives it.
 */
public class VideoInfo implements Parcelable {

    public int id;
    public String name;
    public String uri;
    public long size;
    public long length;
    public long addDate;

    public VideoInfo() {
    }

    protected VideoInfo(Parcel in) {
        id = in.readInt();
        name = in.readString();
        uri = in.readString();
        size = in.readLong();
        length = in.readLong();
        addDate = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(uri);
        dest.writeLong(size);
        dest.writeLong(length);
        dest.writeLong(addDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Intent extras rebuild a VideoInfo from a parcel, as getParcelableExtra does for the
     * player.
     */
    public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel in) {
            return new VideoInfo(in);
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };
}
