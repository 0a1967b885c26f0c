/*
 * Shows a titled list of videos passed in through the intent and opens PlayerActivity for the one
 * tapped. start() packs the title and list into extras. initViews sets up the RecyclerView and the
 * adapter's click handling, and initData fills the title and the adapter from those extras.
 * initData uses mAdapter, so it must run after initViews.
 */
package com.lanralia.gsplayer.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanralia.gsplayer.R;
import com.lanralia.gsplayer.adapter.VideoAdapter;
import com.lanralia.gsplayer.beans.VideoInfo;
import com.lanralia.gsplayer.view.RecyclerView.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class VideoListActivity extends BaseActivity {

    private static final String KEY_TITLE = "key_title";
    private static final String KEY_VIDEO_LIST = "key_video_list";

    /**
     * Takes an ArrayList because putParcelableArrayListExtra needs one; every VideoInfo must be
     * parcelable to cross into the new activity.
     */
    public static void start(Context context, String title, ArrayList<VideoInfo> list) {
        Intent intent = new Intent(context, VideoListActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putParcelableArrayListExtra(KEY_VIDEO_LIST, list);
        context.startActivity(intent);
    }

    private RecyclerView recyclerView;
    private VideoAdapter mAdapter;
    private List<VideoInfo> mList;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_video_list);
    }

    @Override
    protected void findViews() {
        recyclerView = findViewById(R.id.recycler_view);
    }

    @Override
    protected void initViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new VideoAdapter();
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Passes the adapter's item at the tapped position, so the player receives it as a
                // VideoInfo extra instead of a URI.
                PlayerActivity.start(VideoListActivity.this, mAdapter.getItem(position));
            }
        });
    }

    @Override
    protected void initData() {
        setTitle(getIntent().getStringExtra(KEY_TITLE));
        // Keeps the list in mList as well as handing it to the adapter.
        mList = getIntent().getParcelableArrayListExtra(KEY_VIDEO_LIST);
        mAdapter.setData(mList);
    }

    private void getThumb() {
        if (mList != null) {
            for (VideoInfo info : mList) {

            }
        }
    }
}
