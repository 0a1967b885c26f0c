/*
 * Shows the device's local videos grouped into folders in a pull-to-refresh list, and opens a
 * folder's video list when a row is tapped. Every refresh, whether from a swipe, the menu or the
 * first display, goes through checkPermission. A storage-permission check either starts a
 * MediaStore cursor load or shows a persistent settings snackbar and, sometimes, a permission
 * request. When the cursor arrives, onLoadFinished rebuilds folderList, fills in missing durations
 * from the files, sorts by the saved folder order, and hands the list to the adapter. The chosen
 * order is kept through AppCache, so the menu check marks and the sort match after a restart.
 */
package com.lanralia.gsplayer.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.appx.BDBannerAd;
import com.lanralia.gsplayer.R;
import com.lanralia.gsplayer.activity.AboutActivity;
import com.lanralia.gsplayer.activity.VideoListActivity;
import com.lanralia.gsplayer.ad.AdListener;
import com.lanralia.gsplayer.adapter.FolderAdapter;
import com.lanralia.gsplayer.beans.FolderInfo;
import com.lanralia.gsplayer.beans.VideoInfo;
import com.lanralia.gsplayer.core.AppCache;
import com.lanralia.gsplayer.utils.L;
import com.lanralia.gsplayer.view.RecyclerView.OnItemClickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocalFragment extends BaseFragment implements LoaderManager
        .LoaderCallbacks<Cursor>, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Request code for the runtime dialog; onRequestPermissionsResult only handles results
     * carrying this value.
     */
    private static final int PERMISSIONS_REQUEST_STORAGE = 1;
    /**
     * Request code for the app-settings screen opened from the snackbar; onActivityResult
     * re-checks the permission when it sees this value.
     */
    private static final int REQUEST_CODE_STORAGE_PERMISSION = 101;

    private static final String TAG = "LocalFragment";

    private View rootView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private FolderAdapter mAdapter;
    private View emptyView;

    private LoaderManager loaderManager;
    /**
     * One loader id is shared by initLoader and restartLoader, so each reload replaces the same
     * query instead of adding a new one.
     */
    private static final int LOADER_ID = 1;
    /**
     * Columns read for each row in onLoadFinished. DATA is the file path, used both as the video's
     * uri and as the source for the duration fallback.
     */
    private static final String[] PROJECTION = new String[]{
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.SIZE,
            MediaStore.MediaColumns.DATA,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.DATE_ADDED};
    /**
     * Lets the fragment open the system permission dialog on its own only once per instance when
     * no rationale is due, so a user who chose not to be asked again is not prompted in a loop.
     */
    private boolean isFirstCheck = true;

    private Snackbar permissionSnackbar;

    /**
     * Rebuilt from scratch on every load; it is cleared before the cursor is read.
     */
    private List<FolderInfo> folderList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_local, container, false);
        return rootView;
    }

    @Override
    protected void findViews(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);
        emptyView = view.findViewById(R.id.empty_view);
    }

    @Override
    protected void initViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new FolderAdapter();
        recyclerView.setAdapter(mAdapter);
        // Passes the tapped folder's name and its grouped videos to the list screen.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                VideoListActivity.start(getActivity(),
                        mAdapter.getItem(position).name,
                        mAdapter.getItem(position).videoList);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * A swipe gesture shows the spinner by itself, but menu and startup refreshes must turn it on
     * before starting the same path as a swipe.
     */
    private void refreshData() {
        swipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        checkPermission();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_local_menu, menu);

        // Maps the saved order to its check mark: 0 date, 1 name, 2 count. Any other value leaves
        // every item unchecked, and onLoadFinished then keeps the cursor's newest-first grouping.
        int order = AppCache.getFolderOrder(getContext());
        switch (order) {
            case 0:
                menu.findItem(R.id.action_order_date).setChecked(true);
                break;
            case 1:
                menu.findItem(R.id.action_order_name).setChecked(true);
                break;
            case 2:
                menu.findItem(R.id.action_order_count).setChecked(true);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.action_refresh:
                // Ignored while a load is running, so repeated taps do not restart the loader
                // mid-query.
                if (!swipeRefreshLayout.isRefreshing()) {
                    refreshData();
                }
                break;

            case R.id.action_order_date:
                item.setChecked(true);
                // The order is saved before refreshData because onLoadFinished reads it back from
                // AppCache when it sorts.
                AppCache.saveFolderOrder(getActivity(), 0);
                refreshData();
                break;
            case R.id.action_order_name:
                item.setChecked(true);
                AppCache.saveFolderOrder(getActivity(), 1);
                refreshData();
                break;
            case R.id.action_order_count:
                item.setChecked(true);
                AppCache.saveFolderOrder(getActivity(), 2);
                refreshData();
                break;

            case R.id.action_about:
                AboutActivity.start(getActivity());
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Needs findViews to have run first, otherwise swipeRefreshLayout is null. The refresh is
     * queued on the view, so it runs after the current setup call returns.
     */
    @Override
    protected void initData() {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshData();
            }
        });

        showAd();
    }

    /**
     * The first call attaches the loader to the activity's loader manager. Later calls use
     * restartLoader, which forces a fresh query, so a refresh picks up new files instead of
     * getting cached results back.
     */
    private void loadVideoFile() {
        L.d(TAG, "load");
        if (loaderManager == null) {
            loaderManager = getActivity().getSupportLoaderManager();
            loaderManager.initLoader(LOADER_ID, null, this);
        } else {
            loaderManager.restartLoader(LOADER_ID, null, this);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        L.d(TAG, "onCreateLoader");
        // Null selection and arguments mean every external video is returned, newest first.
        // Because of this order, folders are first added in the order of their newest video.
        return new CursorLoader(getActivity(),
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        L.d(TAG, "onLoadFinished");

        // Every path that starts a load ends here, so the spinner is stopped before the rows are
        // processed.
        swipeRefreshLayout.setRefreshing(false);

        folderList.clear();
        if (data != null && data.moveToFirst()) {
            emptyView.setVisibility(View.GONE);
            MediaMetadataRetriever mmr = null;
            do {
                String folderName = data.getString(data.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                // Videos are grouped only by bucket display name. For example, rows in folders A,
                // B, A (newest first) give [A, B], with A holding two videos.
                FolderInfo folderInfo = FolderInfo.getFolderByName(folderList, folderName);
                if (folderInfo == null) {
                    folderInfo = new FolderInfo(folderName);
                    folderList.add(folderInfo);
                }
                VideoInfo videoInfo = new VideoInfo();
                videoInfo.id = data.getInt(data.getColumnIndex(MediaStore.Video.Media._ID));
                videoInfo.name = data.getString(data.getColumnIndex(MediaStore.Video.Media.TITLE));
                videoInfo.uri = data.getString(data.getColumnIndex(MediaStore.Video.Media.DATA));
                videoInfo.size = data.getLong(data.getColumnIndex(MediaStore.Video.Media.SIZE));
                videoInfo.length = data.getLong(data.getColumnIndex(MediaStore.Video.Media.DURATION));
                videoInfo.addDate = data.getLong(data.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));

                L.d("MainActivity", videoInfo.id + " : " + videoInfo.name + " : " + videoInfo.uri + " : " + videoInfo.size + " : "
                        + videoInfo.length + " : " + data.getString(data.getColumnIndex(MediaStore.MediaColumns.DATA)));

                // 媒体库没有时长时，从文件本身读取
                if (videoInfo.length == 0) {
                    // One retriever is created lazily, only if some row lacks a duration, and is
                    // reused for all later rows.
                    if (mmr == null) {
                        mmr = new MediaMetadataRetriever();
                    }
                    try {
                        // If the file cannot be opened or the value is not a number, the exception
                        // is caught, length stays 0, and the video is still added.
                        mmr.setDataSource(videoInfo.uri);
                        String duration = mmr
                                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        if (duration != null) {
                            videoInfo.length = Long.parseLong(duration);
                        }
                        L.d("MainActivity", "duration : " + videoInfo.length);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                folderInfo.addVideo(videoInfo);
            } while (data.moveToNext());

            // Released once after the loop, and only if some row needed the fallback.
            if (mmr != null)
                try {
                    // release() declares IOException from API 29 on.
                    mmr.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            int order = AppCache.getFolderOrder(getContext());
            L.d(TAG, "" + order);
            if (!folderList.isEmpty()) {
                // The sort replaces the newest-first insertion order. An unknown saved value skips
                // sorting, so that order is kept.
                switch (order) {
                    case 0:
                        Collections.sort(folderList, new FolderInfo.DateComparator());
                        break;
                    case 1:
                        Collections.sort(folderList, new FolderInfo.NameComparator());
                        break;
                    case 2:
                        Collections.sort(folderList, new FolderInfo.CountComparator());
                        break;
                }
            }

        } else {
            // Shown only when the cursor is null or has no rows.
            emptyView.setVisibility(View.VISIBLE);
        }

        // Called in both branches, so an empty result also clears any folders shown earlier.
        mAdapter.setData(folderList);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Nothing is released here, so the adapter keeps the last list it was given.
        L.d(TAG, "onLoaderReset");
    }

    private void checkPermission() {
        // The tip snackbar shows whenever permission is missing. Whether a dialog also opens
        // depends on the rationale flag and isFirstCheck. No load runs then, so the spinner stops.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // The loader will not run on this path, so the spinner started by refreshData or a
            // swipe has to be stopped here.
            swipeRefreshLayout.setRefreshing(false);
            showPermissionTipView();

            // 需要向用户说明权限用途
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                new AlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.app_name)+"需要访问存储权限")
                        .setMessage("允许读写手机存储，以便获取本地视频")
                        .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestPermission();
                            }
                        })
                        .setNegativeButton("拒绝", null)
                        .show();
            } else if (isFirstCheck) {
                isFirstCheck = false;
                requestPermission();
            }

        } else {
            // Dismisses a tip left over from an earlier denial before loading.
            hidePermissionTipView();

            loadVideoFile();
        }
    }

    /**
     * Uses the fragment's own requestPermissions, so the result comes back to this fragment's
     * onRequestPermissionsResult.
     */
    private void requestPermission() {
        requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_STORAGE);
    }

    private void showPermissionTipView() {
        // Builds a new snackbar only when none is showing, so repeated refreshes while denied do
        // not stack tips. It stays up until hidePermissionTipView dismisses it.
        if (permissionSnackbar == null || !permissionSnackbar.isShown()) {
            permissionSnackbar = Snackbar.make(rootView, R.string.permission_storage_request_content, Snackbar.LENGTH_INDEFINITE);
            permissionSnackbar
                    .setAction(R.string.go_to_setting, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens this app's system details page. The permission can be granted
                            // there, and onActivityResult re-checks on return.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                            startActivityForResult(intent, REQUEST_CODE_STORAGE_PERMISSION);
                        }
                    });
            permissionSnackbar.show();
        }
    }

    private void hidePermissionTipView() {
        if (permissionSnackbar != null) {
            permissionSnackbar.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_STORAGE) {
            // An empty grantResults, which happens when the request is interrupted, counts as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                hidePermissionTipView();

                loadVideoFile();
            } else {
                toast("请开启访问存储权限");
                showPermissionTipView();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_STORAGE_PERMISSION) {
            checkPermission();
        }
    }

    /**
     * Needs getView() to be non-null, so it may only run after onCreateView has returned a layout
     * that contains ad_container. setAdSize is passed the literal 2 as given.
     */
    private void showAd(){
        BDBannerAd bannerview = new BDBannerAd(getActivity(),
                "YOUR_BAIDU_APP_KEY",
                "YOUR_LOCAL_BANNER_AD_ID");
        bannerview.setAdSize(2);
        bannerview.setAdListener(new AdListener());
        FrameLayout container = getView().findViewById(R.id.ad_container);
        container.addView(bannerview);
    }
}
