/*
 * Plays one video full screen in an IjkPlayerView and remembers where playback stopped. The video
 * comes either from a parcelable VideoInfo extra or from the intent's data URI, which onCreate
 * turns into a VideoInfo. A PlayRecord built from that info links the two background tasks:
 * GetPlayRecordTask looks up a saved position by URI and offers a skip tip. InsertRecordTask
 * writes the current position each time the activity pauses after the player has reported it is
 * prepared. When ads are enabled, a toggle listener loads or shows an interstitial depending on
 * the play status.
 */
package com.lanralia.gsplayer.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.baidu.appx.BDInterstitialAd;
import com.dl7.player.media.IjkPlayerView;
import com.lanralia.gsplayer.ad.AdListener;
import com.lanralia.gsplayer.beans.VideoInfo;
import com.lanralia.gsplayer.core.Config;
import com.lanralia.gsplayer.core.MainApplication;
import com.lanralia.gsplayer.db.AppDatabase;
import com.lanralia.gsplayer.db.entity.PlayRecord;
import com.lanralia.gsplayer.utils.FileUtil;
import com.lanralia.gsplayer.utils.L;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlayerActivity extends AppCompatActivity {

    private static final String TAG = "PlayerActivity";

    private static final String KEY_VIDEO_INFO = "key_video_info";

    /**
     * The extra is read back in onCreate only when the intent carries no data URI.
     */
    public static void start(Context context, VideoInfo videoInfo) {
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra(KEY_VIDEO_INFO, videoInfo);
        context.startActivity(intent);
    }

    /**
     * The URL goes into the intent's data, so onCreate derives the display name from its scheme.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    private VideoInfo mVideoInfo;
    private IjkPlayerView mPlayerView;
    /**
     * Set from the player's prepared callback; it gates saving in onPause, so nothing is recorded
     * before the player has reported that it is prepared.
     */
    private boolean isPrepared;

    private PlayRecord playRecord;

    private BDInterstitialAd pauseAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        L.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        mPlayerView = new IjkPlayerView(this);
        setContentView(mPlayerView);

        // A data URI takes priority over the VideoInfo extra. One of the two start methods must
        // supply it, because mVideoInfo is used right after this block.
        Uri uri = getIntent().getData();
        if (uri != null) {
            mVideoInfo = new VideoInfo();
            mVideoInfo.uri = uri.toString();
            String scheme = uri.getScheme();
            if (scheme == null) {
                mVideoInfo.name = mVideoInfo.uri;
            } else if (scheme.equals(ContentResolver.SCHEME_FILE)) {
                mVideoInfo.name = FileUtil.getFileName(uri.getPath());
            } else if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {
                String path = FileUtil.getFilePathFromContentUri(uri, getContentResolver());
                if (path != null) {
                    mVideoInfo.uri = path;
                    mVideoInfo.name = FileUtil.getFileName(path);
                } else {
                    mVideoInfo.name = mVideoInfo.uri;
                }
            } else {
                // Any other scheme, such as an http stream, keeps the whole URI string as the
                // title.
                mVideoInfo.name = mVideoInfo.uri;
            }
        } else {
            mVideoInfo = getIntent().getParcelableExtra(KEY_VIDEO_INFO);
        }
        L.d(TAG, "uri= " + mVideoInfo.uri);

        playRecord = new PlayRecord(mVideoInfo);

        mPlayerView
                .init()
                .alwaysFullScreen()
                .enableOrientation()
                .setVideoPath(mVideoInfo.uri)
                .setTitle(mVideoInfo.name)
                .start();
        mPlayerView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                L.d(TAG, "onPrepared");
                isPrepared = true;
                // Fills in the length on the same VideoInfo that the PlayRecord was built from.
                mVideoInfo.length = iMediaPlayer.getDuration();
            }
        });
        // Runs on the app's shared executor instead of the default serial AsyncTask queue.
        new GetPlayRecordTask().executeOnExecutor(MainApplication.getExecutor());

        if (Config.showAD()) {
            initPauseAd();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mPlayerView.configurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        L.d(TAG, "onResume");
        super.onResume();
        mPlayerView.onResume();
    }

    @Override
    protected void onPause() {
        L.d(TAG, "onPause");
        super.onPause();
        if (isPrepared) {
            // The position is read here on the main thread and passed as the task parameter, since
            // the view is paused and torn down on the next lines.
            new InsertRecordTask().executeOnExecutor(MainApplication.getExecutor(), mPlayerView.getCurPosition());
        }
        mPlayerView.onPause();
    }

    @Override
    protected void onDestroy() {
        L.d(TAG, "onDestroy");
        super.onDestroy();
        mPlayerView.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The player view gets the first chance to consume volume keys; any key it does not handle
        // falls through to the default behaviour.
        return mPlayerView.handleVolumeKey(keyCode) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The view handles back first; only when it reports false does the activity finish.
        if (!mPlayerView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    private void initPauseAd() {
        // The ad starts loading at creation, so it may already be loaded by the first toggle to a
        // status other than 1.
        pauseAd = new BDInterstitialAd(this, "YOUR_BAIDU_APP_KEY", "YOUR_BAIDU_AD_PLACE_ID");
        pauseAd.setAdListener(new AdListener());
        pauseAd.loadAd();

        mPlayerView.setOnTogglePlayStatusListener(new IjkPlayerView.OnTogglePlayStatusListener() {
            @Override
            public void onTogglePlayStatus(int status) {
                L.d(TAG, "onTogglePlayStatus : " + status);
                // Status 1 discards the current ad and starts loading a fresh one, so the next
                // non-1 toggle has a new ad to show.
                if (status == 1) {
                    pauseAd.destroy();
                    pauseAd = new BDInterstitialAd(PlayerActivity.this, "YOUR_BAIDU_APP_KEY", "YOUR_BAIDU_AD_PLACE_ID");
                    pauseAd.loadAd();
                } else {
                    // If the ad is not loaded yet, a one-off listener shows it as soon as loading
                    // succeeds; a failure is only logged.
                    if (!pauseAd.isLoaded()) {
                        pauseAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdvertisementDataDidLoadSuccess() {
                                L.d(TAG, "ad suc");
                                if (pauseAd.isLoaded()) {
                                    pauseAd.showAd();
                                }
                            }

                            @Override
                            public void onAdvertisementDataDidLoadFailure() {
                                L.d(TAG, "ad fail");
                            }
                        });
                        pauseAd.loadAd();
                    } else {
                        pauseAd.showAd();
                    }
                }
            }
        });
    }

    private class GetPlayRecordTask extends AsyncTask<Void, Void, Integer> {
        @Override
        protected Integer doInBackground(Void... voids) {
            // Looks up the saved position by the same uri that InsertRecordTask stores, so a
            // content URI resolved to a path matches its earlier saves.
            return AppDatabase.getInstance(PlayerActivity.this).playRecordDao().getPlayPosition(playRecord.videoInfo.uri);
        }

        @Override
        protected void onPostExecute(Integer result) {
            L.d(TAG, "read record :" + result);
            // Only positions above 10000 produce a skip tip, in the units getCurPosition() saved.
            // A stored 65000 offers the tip, while 8000 starts from the beginning silently.
            if (result > 10000) {
                mPlayerView.setSkipTip(result);
            }
        }
    }

    private class InsertRecordTask extends AsyncTask<Integer, Void, Void> {
        @Override
        protected Void doInBackground(Integer... params) {
            L.d(TAG, "insert record :" + params[0]);
            // Mutates the activity's single PlayRecord on the executor thread and then saves it.
            // Repeated pauses update the same record for this uri instead of adding new ones.
            playRecord.playPosition = params[0];
            playRecord.updateTime = System.currentTimeMillis();
            AppDatabase.getInstance(PlayerActivity.this).playRecordDao().insertOrUpdate(playRecord);
            return null;
        }
    }
}
