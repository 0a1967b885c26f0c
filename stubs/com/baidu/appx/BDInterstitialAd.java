/*
 * Stand-in for the Baidu ad SDK's interstitial ad (not served by any registry): loading always
 * succeeds at once, and showing opens a plain dialog standing for the ad.
 */
package com.baidu.appx;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class BDInterstitialAd {

    public interface InterstitialAdListener {

        void onAdvertisementDataDidLoadSuccess();

        void onAdvertisementDataDidLoadFailure();
    }

    private final Context mContext;
    private InterstitialAdListener mListener;
    private boolean mLoaded;
    private Dialog mDialog;

    public BDInterstitialAd(Context context, String appKey, String adId) {
        mContext = context;
    }

    public void setAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        mLoaded = true;
        if (mListener != null) {
            mListener.onAdvertisementDataDidLoadSuccess();
        }
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void showAd() {
        mDialog = new AlertDialog.Builder(mContext).setMessage("广告").show();
    }

    public void destroy() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mLoaded = false;
        mListener = null;
    }
}
