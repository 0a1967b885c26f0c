package com.lanralia.gsplayer.ad;

import com.baidu.appx.BDBannerAd;
import com.baidu.appx.BDInterstitialAd;
import com.lanralia.gsplayer.utils.L;

/**
 * Listens to banner and interstitial ads alike and only logs what they report.
 */
public class AdListener implements BDBannerAd.BannerAdListener, BDInterstitialAd.InterstitialAdListener {

    private static final String TAG = "AdListener";

    @Override
    public void onAdvertisementDataDidLoadSuccess() {
        L.d(TAG, "onAdvertisementDataDidLoadSuccess");
    }

    @Override
    public void onAdvertisementDataDidLoadFailure() {
        L.d(TAG, "onAdvertisementDataDidLoadFailure");
    }
}
