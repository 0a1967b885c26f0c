/*
 * Exercises PlayerActivity end to end: how each kind of address is named and played, when playback
 * positions are stored in the database, the skip tip offered for a stored position, the volume and
 * back keys, the pause ad, and the history tab that lists the records. ShadowMediaPlayer stands in
 * for the decoder. Every data source the player opens is captured in played and reports a
 * one-minute video whose preparation takes preparationDelay ms. Playing time passes by idling the
 * main looper. Database reads and writes run on the app's executor and are waited for.
 */
package com.lanralia.gsplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.lanralia.gsplayer.TestSupport.MediaProvider;
import com.lanralia.gsplayer.activity.MainActivity;
import com.lanralia.gsplayer.activity.PlayerActivity;
import com.lanralia.gsplayer.beans.VideoInfo;
import com.lanralia.gsplayer.db.AppDatabase;
import com.lanralia.gsplayer.db.dao.PlayRecordDao;
import com.lanralia.gsplayer.db.entity.PlayRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    private Application app;
    private PlayRecordDao dao;
    /** What the player asked the device's decoder to play. */
    private final List<DataSource> played = new ArrayList<>();
    /**
     * Milliseconds the fake decoder waits before reporting prepared. The provider reads it each
     * time a source is opened, so tests set it before opening a player.
     */
    private int preparationDelay;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        app = RuntimeEnvironment.getApplication();
        dao = AppDatabase.getInstance(app).playRecordDao();
        // Registered again in each test so that sources are captured into this test's list; the
        // 60000 ms duration is what later shows up as the length of a network video.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(60000, preparationDelay);
        });
    }

    /**
     * The name is the text after the last slash, so /sdcard/Movies/c.mp4 gives c.mp4. Without a
     * slash, lastIndexOf returns -1 and the whole string is used. The length is fixed at one
     * minute to match the fake decoder.
     */
    private static VideoInfo video(String uri, long size) {
        VideoInfo video = new VideoInfo();
        video.name = uri.substring(uri.lastIndexOf('/') + 1);
        video.uri = uri;
        video.size = size;
        video.length = 60000;
        return video;
    }

    /** Opens the player as the app's PlayerActivity.start asks for it. */
    private ActivityController<PlayerActivity> play(Intent intent) {
        // Cleared first so that played.get(0) in assertPlays is this player's source, not an
        // earlier player's.
        played.clear();
        ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        // Idling lets a preparation with zero delay finish, so playback is already running when
        // the caller advances the clock.
        shadowOf(Looper.getMainLooper()).idle();
        return player;
    }

    private ActivityController<PlayerActivity> play(VideoInfo video) {
        // start is given the application context, so the intent it sends is read from the
        // application's shadow and then used to build the activity directly.
        PlayerActivity.start(app, video);
        return play(shadowOf(app).getNextStartedActivity());
    }

    private ActivityController<PlayerActivity> play(String address) {
        PlayerActivity.start(app, address);
        return play(shadowOf(app).getNextStartedActivity());
    }

    private static void playFor(int seconds) {
        // Advances the main looper's clock, which drives the fake player's position: 12 seconds of
        // idling gives a position near 12000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private int storedPosition(final String uri) throws Exception {
        return TestSupport.inBackground(() -> dao.getPlayPosition(uri));
    }

    /** Pauses the player and waits for the position it stores. */
    private int pauseAndStore(ActivityController<PlayerActivity> player, String uri) throws Exception {
        // Reads the old value first and polls until the stored value differs, because the position
        // is saved on the executor. A pause must therefore store a value different from the one
        // before it, or until fails after five seconds.
        int before = storedPosition(uri);
        player.pause();
        TestSupport.until(() -> storedPosition(uri) != before);
        return storedPosition(uri);
    }

    private static View playerView(ActivityController<PlayerActivity> player) {
        // The first child of the activity's content root is taken to be the player view; tapping
        // it toggles play and pause.
        return ((ViewGroup) player.get().findViewById(android.R.id.content)).getChildAt(0);
    }

    private void assertPlays(ActivityController<PlayerActivity> player, String name, String source) {
        // The first captured source must match the expected one, and a shown TextView must carry
        // the expected title.
        assertEquals(DataSource.toDataSource(source), played.get(0));
        assertNotNull(TestSupport.find(playerView(player), name));
    }

    @Test
    public void eachKindOfAddressIsNamedAndPlayed() throws Exception {
        // Registers the fake media provider under the media authority with one video of id 6, so a
        // content uri ending in 6 resolves to its file path and title, while id 7 matches no row.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        MediaProvider.add(6, "Album", "a3", 100, 65000, 600);
        assertPlays(play("file:///sdcard/Movies/a.mp4"), "a.mp4", "file:///sdcard/Movies/a.mp4");
        // A media-store uri is played from its _data path and named by its title plus .mp4.
        assertPlays(play("content://media/external/video/media/6"), "a3.mp4", "/sdcard/Album/a3.mp4");
        String unknown = "content://media/external/video/media/7";
        // An id with no matching row keeps the uri as both the title and the source.
        assertPlays(play(unknown), unknown, unknown);
        assertPlays(play("http://127.0.0.1/live/b.mp4"), "http://127.0.0.1/live/b.mp4", "http://127.0.0.1/live/b.mp4");
        assertPlays(play(video("/sdcard/Movies/c.mp4", 100)), "c.mp4", "/sdcard/Movies/c.mp4");
    }

    @Test
    public void eachPauseAfterPrepareReplacesTheRecordOfItsUri() throws Exception {
        // With a one-second preparation delay, pausing at once happens before the video is
        // prepared.
        preparationDelay = 1000;
        ActivityController<PlayerActivity> early = play(video("/sdcard/a.mp4", 100));
        early.pause();
        // Two seconds covers the delay, so the early player's preparation completes while it is
        // paused.
        playFor(2);
        preparationDelay = 0;
        ActivityController<PlayerActivity> other = play(video("/sdcard/b.mp4", 0));
        playFor(5);
        pauseAndStore(other, "/sdcard/b.mp4");
        // The pause before its video was prepared stored nothing.
        assertEquals(0, storedPosition("/sdcard/a.mp4"));

        // Nothing was stored for a.mp4, so reopening it with no delay starts from 0.
        ActivityController<PlayerActivity> player = play(video("/sdcard/a.mp4", 100));
        playFor(12);
        // The host's clock also moves a few ms while the activity starts.
        assertEquals(12000, pauseAndStore(player, "/sdcard/a.mp4"), 50);
        // Playback resumes from 12 s, so three more seconds store about 15000, and that replaces
        // the earlier record instead of adding one.
        player.resume();
        playFor(3);
        assertEquals(15000, pauseAndStore(player, "/sdcard/a.mp4"), 50);
        List<PlayRecord> records = TestSupport.inBackground(() -> dao.getAll());
        // Two records remain because a.mp4's was replaced. They come newest first, so a.mp4,
        // paused last, comes before b.mp4.
        assertEquals(2, records.size());
        assertEquals("/sdcard/a.mp4", records.get(0).videoInfo.uri);
        // The stored length is the VideoInfo's 60000 ms.
        assertEquals(60000, records.get(0).videoInfo.length);
        assertEquals("/sdcard/b.mp4", records.get(1).videoInfo.uri);
        assertEquals(5000, records.get(1).playPosition, 50);
    }

    @Test
    public void aStoredPositionAboveTenSecondsOffersASkip() throws Exception {
        for (String uri : new String[]{"/sdcard/a.mp4", "/sdcard/b.mp4"}) {
            PlayRecord record = new PlayRecord(video(uri, 100));
            // a.mp4 gets exactly 10000 ms and b.mp4 10500 ms, so the two sit on either side of the
            // ten-second limit.
            record.playPosition = uri.equals("/sdcard/a.mp4") ? 10000 : 10500;
            TestSupport.inBackground(() -> {
                dao.insertOrUpdate(record);
                return null;
            });
        }
        ActivityController<PlayerActivity> player = play(video("/sdcard/a.mp4", 100));
        // Waits for the executor's lookup of the stored position and runs whatever it posted, so
        // the missing tip is a settled result and not a race.
        TestSupport.drainExecutor();
        // 10000 ms would also read as 00:10, so the tip's absence shows that the limit is strictly
        // above ten seconds.
        assertNull(TestSupport.find(playerView(player), "跳转到 00:10"));

        player = play(video("/sdcard/b.mp4", 100));
        final View view = playerView(player);
        TestSupport.until(() -> TestSupport.find(view, "跳转到 00:10") != null);
        // Tapping the tip seeks to 10500, and one more second of playback gives about 11500.
        TestSupport.find(view, "跳转到 00:10").performClick();
        playFor(1);
        assertEquals(11500, pauseAndStore(player, "/sdcard/b.mp4"), 50);
    }

    @Test
    public void volumeKeysGoToThePlayerAndBackFinishes() {
        PlayerActivity player = play("file:///sdcard/a.mp4").get();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // The value read back, not the requested 5, is the baseline for the steps below.
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // onKeyDown must consume each volume key and move the music stream by exactly one step.
        assertTrue(player.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(player.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Back finishes the player at once.
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    @Test
    public void pausingShowsTheAdAndPlayingDropsIt() {
        View view = playerView(play("file:///sdcard/a.mp4"));
        // A tap pauses playback, and the pause shows a dialog in place of an ad.
        view.performClick();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // Playing again dismisses the dialog.
        view.performClick();
        assertFalse(ad.isShowing());
        view.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A second pause shows a new dialog rather than showing the old one again.
        assertTrue(ShadowDialog.getLatestDialog() != ad);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void historyListsRecordsNewestFirstAndReplaysOne() throws Exception {
        // The main activity is put on the history tab and paused, so when it resumes it reloads
        // its list from the records the players store in the meantime.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationBar) main.get().findViewById(R.id.bottom_navigation_bar)).selectTab(2);
        main.pause();
        // 1572864 bytes is 1.5 × 1048576, which the history row later shows as 1.50MB.
        ActivityController<PlayerActivity> player = play(video("/sdcard/a.mp4", 1572864));
        playFor(12);
        pauseAndStore(player, "/sdcard/a.mp4");
        // The records are a few milliseconds apart, so b.mp4 gets the later update time and sorts
        // first.
        Thread.sleep(5);
        player = play("http://127.0.0.1/b.mp4");
        playFor(5);
        pauseAndStore(player, "http://127.0.0.1/b.mp4");
        main.resume();

        // Index 1 is the history fragment, because only the local tab and the history tab have
        // been created at this point.
        final RecyclerView history = (RecyclerView) main.get().getSupportFragmentManager().getFragments().get(1)
                .getView().findViewById(R.id.recycler_view);
        TestSupport.until(() -> history.getChildCount() == 2);
        View row = history.getChildAt(0);
        assertEquals("http://127.0.0.1/b.mp4", text(row, R.id.name_tv));
        // A network address carries no size, so its size text is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.size_tv).getVisibility());
        // 01:00 is the fake decoder's 60000 ms duration.
        assertEquals("01:00", text(row, R.id.length_tv));
        assertEquals("上次播放到 00:05", text(row, R.id.record_tv));
        row = history.getChildAt(1);
        assertEquals("a.mp4", text(row, R.id.name_tv));
        assertEquals("1.50MB", text(row, R.id.size_tv));
        assertEquals("上次播放到 00:12", text(row, R.id.record_tv));

        // Tapping a.mp4's row starts the player from the main activity, and the player offers the
        // stored 12 s as a skip.
        row.performClick();
        main.pause();
        player = play(shadowOf(main.get()).getNextStartedActivity());
        final View view = playerView(player);
        TestSupport.until(() -> TestSupport.find(view, "跳转到 00:12") != null);
        playFor(3);
        pauseAndStore(player, "/sdcard/a.mp4");
        main.resume();
        // The skip is not taken, so playback starts at 0. Three seconds stores about 3 s, and
        // a.mp4 moves back to the top of the list.
        TestSupport.until(() -> text(history.getChildAt(0), R.id.record_tv).equals("上次播放到 00:03"));
        assertEquals("a.mp4", text(history.getChildAt(0), R.id.name_tv));
    }

    @Test
    public void recordsAreOnePerUriNewestFirst() throws Exception {
        final String[] uris = {"/sdcard/a.mp4", "/sdcard/b.mp4", "/sdcard/a.mp4"};
        // updateTime is set by hand. The second a.mp4 record (time 200) replaces the first (100)
        // but is still older than b.mp4 (300).
        final long[] times = {100, 300, 200};
        for (int i = 0; i < uris.length; i++) {
            final PlayRecord record = new PlayRecord(video(uris[i], 100));
            record.playPosition = i + 1;
            record.updateTime = times[i];
            TestSupport.inBackground(() -> {
                dao.insertOrUpdate(record);
                return null;
            });
        }
        List<PlayRecord> records = TestSupport.inBackground(() -> dao.getAll());
        assertEquals(2, records.size());
        assertEquals("/sdcard/b.mp4", records.get(0).videoInfo.uri);
        // The surviving a.mp4 record has position 3, from the last insert, so a later insert
        // replaces the earlier one even when its time sorts below another uri.
        assertEquals(3, records.get(1).playPosition);
        assertEquals(3, storedPosition("/sdcard/a.mp4"));
        // A uri that has no record reads back as 0.
        assertEquals(0, storedPosition("/sdcard/unknown.mp4"));
    }
}
