/*
 * Holds app-wide constants: database and storage directory names, the local file URI prefix, image
 * suffix, and keys and IDs for analytics and ad services, plus debug flags and an ad-timing check.
 */
package com.lanralia.gsplayer.core;

import com.lanralia.gsplayer.utils.DateUtil;

public class Config {
    /**
     * 数据库名称
     */
    public static final String DATABASE_NAME = "DB_com.lanralia.gsplayer";

    public static Boolean DEBUG = true;
    public static Boolean LOG_DEBUG = true;
    /**
     * 存储根目录名称
     */
    public static final String ROOT_DIR = "QrMaster";
    public static final String CACHE_DIR = "cache/";
    public static final String USER_DATA_DIR = "user/";

    public static final String IMG_CACHE_DIR = "img/";

    /**
     * Put in front of local paths by the list adapters to form URIs the image loader can read.
     */
    public static final String FILE_URI = "file://";

    // 图片文件后缀
    public static final String FILE_JPG = ".jpeg_c";
    // app 地址
    public static final String APP_SHARE_URL = "";

    /**
     * True once the current time passes the instant DateUtil parses from the fixed string; it is
     * worked out on each call.
     */
    public static boolean showAD() {
        return System.currentTimeMillis() > DateUtil.strToLong("2017-07-29 00:00:00", "yyyy-MM-dd HH:mm:ss");
    }

    public static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";

    public static final String BD_APP_ID = "YOUR_BD_APP_ID";
    public static final String BD_APP_KEY = "YOUR_BD_APP_KEY";

    public static final String BD_AD_ID_VIDEO_PAUSE = "YOUR_BD_AD_ID_VIDEO_PAUSE";
    public static final String BD_AD_ID_LOCAL_BANNER = "YOUR_BD_AD_ID_LOCAL_BANNER";
    public static final String BD_AD_ID_NET_BANNER = "YOUR_BD_AD_ID_NET_BANNER";
    public static final String BD_AD_ID_HISTORY_BANNER = "YOUR_BD_AD_ID_HISTORY_BANNER";
}
