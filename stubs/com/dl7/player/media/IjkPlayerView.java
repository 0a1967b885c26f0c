/*
 * Stand-in for the IjkPlayerView library (not served by any registry): a view that hands playing
 * on to android.media.MediaPlayer, shows the title and a skip tip, and toggles play and pause on a
 * tap. It draws no video frames: that is the device's renderer.
 */
package com.dl7.player.media;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Plays through one MediaPlayer that setVideoPath prepares asynchronously: calling start before it
 * is prepared only sets mPlayWhenPrepared, which the prepared callback honours after telling the
 * listener. Taps toggle playing only once prepared and report 1 or 0. onPause records whether it
 * was playing so that onResume restarts only in that case, and onDestroy releases the player,
 * after which it takes no further calls.
 */
public class IjkPlayerView extends FrameLayout implements IMediaPlayer {

    private static final String TAG = "IjkPlayerView";

    public interface OnTogglePlayStatusListener {

        /**
         * 1 when playing starts again, 0 when it pauses.
         */
        void onTogglePlayStatus(int status);
    }

    private final MediaPlayer mPlayer = new MediaPlayer();
    private final TextView mTitleView;
    private final TextView mSkipTipView;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private OnTogglePlayStatusListener mOnTogglePlayStatusListener;
    private boolean mPrepared;
    private boolean mPlayWhenPrepared;
    private boolean mPlayingBeforePause;

    public IjkPlayerView(Context context) {
        super(context);
        mTitleView = new TextView(context);
        addView(mTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        mSkipTipView = new TextView(context);
        mSkipTipView.setVisibility(GONE);
        addView(mSkipTipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(IjkPlayerView.this);
                }
                if (mPlayWhenPrepared) {
                    mPlayer.start();
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayStatus();
            }
        });
    }

    public IjkPlayerView init() {
        return this;
    }

    public IjkPlayerView alwaysFullScreen() {
        ((Activity) getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return this;
    }

    public IjkPlayerView enableOrientation() {
        return this;
    }

    /**
     * A path, or a file, content or network uri.
     */
    public IjkPlayerView setVideoPath(String path) {
        try {
            mPlayer.setDataSource(getContext(), Uri.parse(path));
            mPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "can't open " + path, e);
        }
        return this;
    }

    public IjkPlayerView setTitle(String title) {
        mTitleView.setText(title);
        return this;
    }

    public void start() {
        mPlayWhenPrepared = true;
        if (mPrepared) {
            mPlayer.start();
        }
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnTogglePlayStatusListener(OnTogglePlayStatusListener listener) {
        mOnTogglePlayStatusListener = listener;
    }

    private void togglePlayStatus() {
        if (!mPrepared) {
            return;
        }
        int status;
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
            status = 0;
        } else {
            mPlayer.start();
            status = 1;
        }
        if (mOnTogglePlayStatusListener != null) {
            mOnTogglePlayStatusListener.onTogglePlayStatus(status);
        }
    }

    @Override
    public long getDuration() {
        return mPlayer.getDuration();
    }

    public int getCurPosition() {
        return mPlayer.getCurrentPosition();
    }

    /**
     * Shows a tip with the time; tapped, it seeks there.
     */
    public void setSkipTip(final int position) {
        int seconds = position / 1000;
        mSkipTipView.setText(String.format(Locale.US, "跳转到 %02d:%02d", seconds / 60, seconds % 60));
        mSkipTipView.setVisibility(VISIBLE);
        mSkipTipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayer.seekTo(position);
                mSkipTipView.setVisibility(GONE);
            }
        });
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void onResume() {
        if (mPlayingBeforePause) {
            mPlayer.start();
        }
    }

    public void onPause() {
        mPlayingBeforePause = mPrepared && mPlayer.isPlaying();
        if (mPlayingBeforePause) {
            mPlayer.pause();
        }
    }

    public void onDestroy() {
        mPlayer.release();
    }

    public boolean handleVolumeKey(int keyCode) {
        if (keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {
            return false;
        }
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, keyCode == KeyEvent.KEYCODE_VOLUME_UP
                ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        return true;
    }

    public boolean onBackPressed() {
        return false;
    }
}
