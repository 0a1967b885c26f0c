/*
 * Robolectric tests of the local videos screen inside MainActivity. A fake media provider holds
 * six videos in three folders: Album, Camera and camera. Each test grants the storage permission
 * or not, then drives LocalFragment through permission prompts, loading, refresh, sorting, the
 * folder and video lists, and the About screen. Loading is asynchronous, so the tests wait with
 * TestSupport.until instead of asserting at once.
 */
package com.lanralia.gsplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.lanralia.gsplayer.TestSupport.MediaProvider;
import com.lanralia.gsplayer.activity.AboutActivity;
import com.lanralia.gsplayer.activity.MainActivity;
import com.lanralia.gsplayer.activity.PlayerActivity;
import com.lanralia.gsplayer.activity.VideoListActivity;
import com.lanralia.gsplayer.adapter.FolderAdapter;
import com.lanralia.gsplayer.beans.FolderInfo;
import com.lanralia.gsplayer.beans.VideoInfo;
import com.lanralia.gsplayer.fragment.LocalFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocalVideosTest {

    private MainActivity activity;
    private LocalFragment fragment;

    @Before
    public void setUp() throws Exception {
        // Registers the fake provider under the "media" authority, the one MediaStore content uris
        // use.
        TestSupport.resetSingletons();
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // Newest first, as the app asks MediaStore.
        MediaProvider.add(6, "Album", "a3", 1572864, 65000, 600);
        // After the first argument come folder, name, size in bytes, length in ms and addDate, as
        // the later asserts bear out: a3's 1572864 bytes show as 1.50MB and its 65000 ms as 01:05.
        MediaProvider.add(5, "Camera", "c2", 2048, 1000, 500);
        MediaProvider.add(4, "Album", "a2", 100, 2000, 400);
        MediaProvider.add(3, "camera", "c1", 100, 4000, 300);
        MediaProvider.add(2, "camera", "c0", 100, 4000, 200);
        MediaProvider.add(1, "Album", "a1", 100, 3000, 100);
    }

    /**
     * With granted false no permission is given, so the fragment asks for it and nothing loads.
     * With true the test waits for the first load to end.
     */
    private void start(boolean granted) throws Exception {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        fragment = (LocalFragment) activity.getSupportFragmentManager().findFragmentById(R.id.id_fragment_container);
        if (granted) {
            awaitLoad();
        }
    }

    private void awaitLoad() throws Exception {
        TestSupport.until(() -> !swipe().isRefreshing());
    }

    private SwipeRefreshLayout swipe() {
        return fragment.getView().findViewById(R.id.swipe_refresh_layout);
    }

    private RecyclerView list() {
        return fragment.getView().findViewById(R.id.recycler_view);
    }

    /**
     * Renders the adapter as "name:count" pairs in list order, for example "camera:2 Camera:1
     * Album:3".
     */
    private String folders() {
        FolderAdapter adapter = (FolderAdapter) list().getAdapter();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            names.append(adapter.getItem(i).name).append(':').append(adapter.getItem(i).getCount()).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void withoutPermissionTheSnackbarAsksOnceAndADenialKeepsIt() throws Exception {
        start(false);
        View decor = activity.getWindow().getDecorView();
        assertNotNull(TestSupport.find(decor, "需要存储权限才能读取本地视频"));
        // The fragment asks for the permission at start, and Robolectric records that request as a
        // started activity with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        // A refresh while the request is pending must not ask a second time.
        fragment.onRefresh();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A denial under request code 1 should show a toast, leave the list empty and stop the
        // spinner.
        fragment.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请开启访问存储权限", ShadowToast.getTextOfLatestToast());
        assertEquals("", folders());
        assertFalse(swipe().isRefreshing());

        // The snackbar's action opens this app's details page in system settings.
        TestSupport.find(decor, "去设置").performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.lanralia.gsplayer", settings.getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Returning with request code 101 makes the fragment check again; the permission is now
        // granted, so the three folders load.
        fragment.onActivityResult(101, 0, null);
        TestSupport.until(() -> list().getAdapter().getItemCount() == 3);
    }

    @Test
    public void aGrantListsOneRowPerFolderByDate() throws Exception {
        start(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        fragment.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The newest dates per folder are camera 300, Camera 500 and Album 600, which gives the
        // order checked next.
        TestSupport.until(() -> list().getAdapter().getItemCount() == 3);
        // The date order puts the folder with the oldest newest video first.
        assertEquals("camera:2 Camera:1 Album:3", folders());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.empty_view).getVisibility());
        // Rows are laid out after the adapter fills, so the child count is awaited separately.
        // Album, the third row, shows its name and the count 3.
        TestSupport.until(() -> list().getChildCount() == 3);
        View row = list().getChildAt(2);
        assertEquals("Album", ((TextView) row.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("3", ((TextView) row.findViewById(R.id.count_tv)).getText().toString());
    }

    @Test
    public void noVideosShowTheEmptyViewAndRefreshingReloads() throws Exception {
        // With no rows in the provider, the first load ends empty and the empty view shows.
        MediaProvider.ROWS.clear();
        start(true);
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.empty_view).getVisibility());
        assertEquals("", folders());

        MediaProvider.add(1, "Movies", "m1", 100, 3000, 200);
        // The refresh menu item reloads from the provider, so the new Movies video appears.
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        awaitLoad();
        assertEquals("Movies:1", folders());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.empty_view).getVisibility());

        // Camera's date 100 is older than Movies' 200, so date order lists Camera first after the
        // swipe refresh.
        MediaProvider.add(2, "Camera", "c1", 100, 3000, 100);
        fragment.onRefresh();
        TestSupport.until(() -> folders().equals("Camera:1 Movies:1"));
    }

    @Test
    public void aChosenOrderIsSavedCheckedAndApplied() throws Exception {
        start(true);
        // By count the order is Camera 1, camera 2, Album 3.
        shadowOf(activity).clickMenuItem(R.id.action_order_count);
        awaitLoad();
        assertEquals("Camera:1 camera:2 Album:3", folders());
        shadowOf(activity).clickMenuItem(R.id.action_order_name);
        awaitLoad();
        // Names that differ only in case are equal, so they keep the order MediaStore gave.
        assertEquals("Album:3 Camera:1 camera:2", folders());

        // A fresh menu filled by the fragment shows the last chosen order as its checked item.
        Menu menu = new PopupMenu(activity, null).getMenu();
        fragment.onCreateOptionsMenu(menu, activity.getMenuInflater());
        assertTrue(menu.findItem(R.id.action_order_name).isChecked());
        assertFalse(menu.findItem(R.id.action_order_date).isChecked());
    }

    @Test
    public void aVideoWithoutADurationTakesTheFilesOwn() throws Exception {
        MediaProvider.ROWS.clear();
        // Both videos have length 0, and only a2's file has a duration in the retriever's
        // metadata.
        MediaProvider.add(2, "Album", "a2", 100, 0, 200);
        MediaProvider.add(1, "Album", "a1", 100, 0, 100);
        ShadowMediaMetadataRetriever.addMetadata("/sdcard/Album/a2.mp4",
                MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        start(true);
        // Album is the only folder. Its first video is a2, the newer one, which takes 5000 from
        // its file, while a1 has no metadata and stays at 0.
        FolderInfo folder = ((FolderAdapter) list().getAdapter()).getItem(0);
        assertEquals(5000, folder.videoList.get(0).length);
        assertEquals(0, folder.videoList.get(1).length);
    }

    @Test
    public void aTappedFolderListsItsVideosAndATappedVideoPlays() throws Exception {
        start(true);
        TestSupport.until(() -> list().getChildCount() == 3);
        list().getChildAt(2).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        VideoListActivity videoList = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        assertEquals("Album", videoList.getTitle().toString());
        final RecyclerView videos = videoList.findViewById(R.id.recycler_view);
        TestSupport.until(() -> videos.getChildCount() == 3);
        // Album's first row is a3, the newest. Its 1572864 bytes are 1536 KB, which is 1.5 MB,
        // shown as 1.50MB. Its 65000 ms are 65 s, shown as 01:05.
        View row = videos.getChildAt(0);
        assertEquals("a3", ((TextView) row.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("1.50MB", ((TextView) row.findViewById(R.id.size_tv)).getText().toString());
        assertEquals("01:05", ((TextView) row.findViewById(R.id.length_tv)).getText().toString());

        // The second row is a2. The player gets it as a parcelled VideoInfo under key_video_info,
        // with uri /sdcard/Album/a2.mp4 and length 2000.
        videos.getChildAt(1).performClick();
        intent = shadowOf(videoList).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        VideoInfo video = intent.getParcelableExtra("key_video_info");
        assertEquals("/sdcard/Album/a2.mp4", video.uri);
        assertEquals(2000, video.length);
    }

    @Test
    public void aboutShowsTheAppsNameAndVersion() throws Exception {
        start(true);
        // The about menu item starts AboutActivity. The test builds the activity from that intent
        // and checks its title, the app name and the version text in its window.
        shadowOf(activity).clickMenuItem(R.id.action_about);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertEquals("关于", about.getTitle().toString());
        View decor = about.getWindow().getDecorView();
        assertNotNull(TestSupport.find(decor, "GS播放器"));
        assertNotNull(TestSupport.find(decor, "1.0"));
    }
}
