/*
 * Lets the user type a video address and opens the player with it, and places a banner ad below.
 * Clicks on the play button are checked for an empty address before PlayerActivity starts.
 */
package com.lanralia.gsplayer.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.baidu.appx.BDBannerAd;
import com.lanralia.gsplayer.R;
import com.lanralia.gsplayer.activity.PlayerActivity;
import com.lanralia.gsplayer.ad.AdListener;

public class NetFragment extends BaseFragment implements View.OnClickListener {

    private EditText editText;
    private View playBtn;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_net, container, false);
    }

    @Override
    protected void findViews(View view) {
        editText = view.findViewById(R.id.edit_text);
        playBtn = view.findViewById(R.id.play_btn);
    }

    @Override
    protected void initViews() {
        playBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        showAd();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.play_btn:
                // Surrounding whitespace is trimmed, so an input of only spaces counts as empty
                // and shows a toast instead of opening the player.
                String url = editText.getText().toString().trim();
                if (TextUtils.isEmpty(url)) {
                    toast("请输入视频地址");
                    return;
                }

                PlayerActivity.start(getActivity(), url);

                break;
        }
    }

    /**
     * Needs getView() to be non-null and the inflated fragment_net layout to contain ad_container.
     * The ad size 2 is passed as given.
     */
    private void showAd(){
        BDBannerAd bannerview = new BDBannerAd(getActivity(),
                "YOUR_BAIDU_APP_KEY",
                "YOUR_NET_BANNER_AD_ID");
        bannerview.setAdSize(2);
        bannerview.setAdListener(new AdListener());
        FrameLayout container = getView().findViewById(R.id.ad_container);
        container.addView(bannerview);
    }
}
