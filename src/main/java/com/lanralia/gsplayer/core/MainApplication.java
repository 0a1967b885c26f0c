/*
 * Sets up process-wide services when the app starts: the analytics agent with the app key and the
 * install channel, then the Fresco image pipeline, then a static application Context. mContext is
 * assigned only after both, so code run during those calls would see it null. A shared pool of
 * four threads is created at class load and handed out by getExecutor.
 */
package com.lanralia.gsplayer.core;

import android.app.Application;
import android.content.Context;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.util.ByteConstants;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.decoder.ProgressiveJpegConfig;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.image.QualityInfo;
import com.lanralia.gsplayer.utils.ChannelUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainApplication extends Application {
    public static Context mContext;

    /**
     * Fixed at four threads; tasks beyond four wait in the pool's queue, and the pool lives for
     * the whole process.
     */
    private static ExecutorService FULL_TASK_EXECUTOR = Executors.newFixedThreadPool(4);

    @Override
    public void onCreate() {
        super.onCreate();
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this,Config.UMENG_APP_KEY,ChannelUtil.getChannel(this)));
        initFresco();
        mContext = getApplicationContext();
    }

    //初始化fresco
    private void initFresco() {
        File saveFolder;
        File folder = getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage is unavailable, so the image cache
        // falls back to internal cache storage.
        if (folder == null) {
            saveFolder = getCacheDir();
        } else {
            saveFolder = folder;
        }
        ProgressiveJpegConfig pjpegConfig = new ProgressiveJpegConfig() {
            @Override
            public int getNextScanNumberToDecode(int scanNumber) {
                // Skips ahead three scans each time, so after scan 1 the next decode is scan 4,
                // then 7.
                return scanNumber + 3;
            }

            @Override
            public QualityInfo getQualityInfo(int scanNumber) {
                // Scans 2 and up are reported as good enough; the false flag marks no scan as
                // final quality.
                boolean isGoodEnough = (scanNumber >= 2);
                return ImmutableQualityInfo.of(scanNumber, isGoodEnough, false);
            }
        };
        // 普通统一配置
        ImagePipelineConfig config = ImagePipelineConfig
                .newBuilder(this)
                .setMainDiskCacheConfig(
                        DiskCacheConfig.newBuilder(this)
                                .setBaseDirectoryPath(saveFolder)
                                .setBaseDirectoryName(Config.IMG_CACHE_DIR)
                                .setMaxCacheSize(50 * ByteConstants.MB)
                                .setMaxCacheSizeOnLowDiskSpace(30 * ByteConstants.MB)
                                .setMaxCacheSizeOnVeryLowDiskSpace(
                                        10 * ByteConstants.MB).build())
                .setProgressiveJpegConfig(pjpegConfig).build();
        // The config caps the disk cache, kept in img/ under saveFolder, at 50 MB, dropping to 30
        // MB on low and 10 MB on very low disk space; Fresco must be initialised before any
        // SimpleDraweeView is inflated.
        Fresco.initialize(this, config);
    }

    /**
     * Every caller shares the same pool, so long tasks can hold up others once four are running.
     */
    public static ExecutorService getExecutor() {
        return FULL_TASK_EXECUTOR;
    }
}
