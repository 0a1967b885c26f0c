/*
 * Resolves the app's distribution channel name by checking a static cache, then the stored
 * preferences value, then the installed APK's META-INF entries, and finally falling back to
 * "self". A value found in the APK is saved through SPManager, so later launches skip the zip
 * scan. The fallback is never cached, so each call repeats both lookups for as long as no channel
 * exists.
 */
package com.lanralia.gsplayer.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtil {

    private static final String TAG = "ChannelUtil";

    private static final String DEFAULT_CHANNEL = "self";

    /**
     * Process-wide cache; a null or empty value means the channel has not been resolved yet.
     */
    private static String mChannel;

    public static String getChannel(Context context) {
        if (!TextUtils.isEmpty(mChannel)) {
            return mChannel;
        }

        mChannel = SPManager.readString(context, SPManager.CHANNEL, "");

        if (!TextUtils.isEmpty(mChannel)) {
            return mChannel;
        }

        // Reached only when preferences hold no channel; yields an empty string if no entry
        // matches or the APK cannot be read.
        mChannel = getChannelFromApk(context);

        if (!TextUtils.isEmpty(mChannel)) {
            SPManager.saveString(context, SPManager.CHANNEL, mChannel);
            return mChannel;
        }

        return DEFAULT_CHANNEL;
    }

    /**
     * 从apk中获取渠道信息
     */
    private static String getChannelFromApk(Context context) {

        // 从apk包中获取
        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        L.d(TAG, "sourceDir---" + sourceDir);
        String ret = "";
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.startsWith("META-INF") && entryName.contains("channel_")) {
                    ret = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The channel is everything after the first underscore: "META-INF/channel_abc" yields
        // "abc" and "META-INF/channel_a_b" yields "a_b". When nothing matched, ret is empty, split
        // gives one element, and the channel stays empty.
        String[] split = ret.split("_");
        String channel = "";
        if (split.length >= 2) {
            channel = ret.substring(split[0].length() + 1);
        }
        L.d(TAG, "channel---" + channel);
        return channel;
    }
}
