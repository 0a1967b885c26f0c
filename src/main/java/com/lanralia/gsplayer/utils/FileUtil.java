package com.lanralia.gsplayer.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class FileUtil {

    /**
     * The part after the last '/', or the whole path when it has none.
     */
    public static String getFileName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * The file path that MediaStore keeps for a content uri, or null when it has no row for it.
     */
    public static String getFilePathFromContentUri(Uri uri, ContentResolver contentResolver) {
        Cursor cursor = contentResolver.query(uri, new String[]{MediaStore.MediaColumns.DATA},
                null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
