/*
 * Stand-in for the Baidu ad SDK's banner (not served by any registry): a plain view standing where
 * the banner would show. It loads and shows no ad.
 */
package com.baidu.appx;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class BDBannerAd extends TextView {

    public interface BannerAdListener {

        void onAdvertisementDataDidLoadSuccess();

        void onAdvertisementDataDidLoadFailure();
    }

    public BDBannerAd(Context context, String appKey, String adId) {
        super(context);
        setText("广告");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.GRAY);
    }

    public void setAdSize(int size) {
    }

    public void setAdListener(BannerAdListener listener) {
    }
}
