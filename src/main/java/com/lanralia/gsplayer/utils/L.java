/*
 * Wraps android.util.Log behind a debug switch: each method logs only if Config.LOG_DEBUG is true
 * and its type bit is set in LOG_LEVEL. The single-argument forms use the shared "gsplayer" tag
 * and skip empty messages. Of the two-argument forms, only i also skips empty messages; d and e
 * check just the tag.
 */
package com.lanralia.gsplayer.utils;

import android.text.TextUtils;
import android.util.Log;

import com.lanralia.gsplayer.core.Config;

public class L {

    public static final String TAG = "gsplayer";

    private static final int LOG_TYPE_DEBUG = 0x1;

    private static final int LOG_TYPE_INFO = 0x1 << 1;

    private static final int LOG_TYPE_ERROR = 0x1 << 2;

    /**
     * 0x7 sets the debug (0x1), info (0x2) and error (0x4) bits, so for now only Config.LOG_DEBUG
     * decides whether anything is logged.
     */
    private static final int LOG_LEVEL = 0x7;

    public static void d(String log) {
        if(!TextUtils.isEmpty(log) && ((LOG_LEVEL & LOG_TYPE_DEBUG) != 0) && Config.LOG_DEBUG){
            Log.d(TAG,log);
        }
    }

    public static void d(String tag, String log) {
        if (!TextUtils.isEmpty(tag) && ((LOG_LEVEL & LOG_TYPE_DEBUG) != 0) && Config.LOG_DEBUG) {
            Log.d(tag,log);
        }
    }

    public static void i(String log) {
        if(!TextUtils.isEmpty(log) && ((LOG_LEVEL & LOG_TYPE_INFO) !=0) && Config.LOG_DEBUG){
            Log.i(TAG, log);
        }
    }

    public static void i(String tag, String log) {
        if(!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(log) && ((LOG_LEVEL & LOG_TYPE_INFO) !=0) && Config.LOG_DEBUG){
            Log.i(tag, log);
        }
    }

    public static void e(String log) {
        if(!TextUtils.isEmpty(log) && ((LOG_LEVEL & LOG_TYPE_ERROR) !=0) && Config.LOG_DEBUG){
            Log.e(TAG, log);
        }
    }

    public static void e(String tag, String log) {
        if (!TextUtils.isEmpty(tag) && ((LOG_LEVEL & LOG_TYPE_ERROR) != 0) && Config.LOG_DEBUG) {
            Log.e(tag, log);
        }
    }

}
