/*
 * Shows the play records and opens the player for a tapped one, and adds a banner ad once into
 * ad_container. BaseFragment runs findViews and initViews before onResume, so the adapter and
 * emptyView exist when GetRecordsTask reports back. The task reads the records on
 * MainApplication's executor and delivers them on the main thread.
 */
package com.lanralia.gsplayer.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.appx.BDBannerAd;
import com.lanralia.gsplayer.R;
import com.lanralia.gsplayer.activity.PlayerActivity;
import com.lanralia.gsplayer.ad.AdListener;
import com.lanralia.gsplayer.adapter.HistoryAdapter;
import com.lanralia.gsplayer.core.Config;
import com.lanralia.gsplayer.core.MainApplication;
import com.lanralia.gsplayer.db.AppDatabase;
import com.lanralia.gsplayer.db.entity.PlayRecord;
import com.lanralia.gsplayer.view.RecyclerView.OnItemClickListener;

import java.util.List;

/**
 * Lists the play records, newest first, and plays the tapped one. The list is read again on every
 * resume, so a position saved in the player shows on return.
 */
public class HistoryFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private View emptyView;
    private HistoryAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history, container, false);
    }

    @Override
    protected void findViews(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        emptyView = view.findViewById(R.id.empty_view);
    }

    @Override
    protected void initViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new HistoryAdapter();
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Hands the player the record's embedded VideoInfo; the saved position is a
                // separate column of the record and is not part of this object.
                PlayerActivity.start(getActivity(), mAdapter.getItem(position).videoInfo);
            }
        });
    }

    @Override
    protected void initData() {
        // Only the ad is set up here; records load in onResume, which also runs after the first
        // creation.
        showAd();
    }

    @Override
    public void onResume() {
        super.onResume();
        new GetRecordsTask().executeOnExecutor(MainApplication.getExecutor());
    }

    /**
     * getView is not null here because initData runs from onViewCreated.
     */
    private void showAd() {
        BDBannerAd bannerview = new BDBannerAd(getActivity(),
                Config.BD_APP_KEY,
                Config.BD_AD_ID_HISTORY_BANNER);
        bannerview.setAdSize(2);
        bannerview.setAdListener(new AdListener());
        FrameLayout container = getView().findViewById(R.id.ad_container);
        container.addView(bannerview);
    }

    private class GetRecordsTask extends AsyncTask<Void, Void, List<PlayRecord>> {
        @Override
        protected List<PlayRecord> doInBackground(Void... voids) {
            // Runs on the executor thread, because Room refuses blocking queries on the main
            // thread by default.
            return AppDatabase.getInstance(MainApplication.mContext).playRecordDao().getAll();
        }

        @Override
        protected void onPostExecute(List<PlayRecord> result) {
            // Runs on the main thread; an empty result shows the empty view and clears the list.
            emptyView.setVisibility(result.isEmpty() ? View.VISIBLE : View.GONE);
            mAdapter.setData(result);
        }
    }
}
