package com.lanralia.gsplayer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanralia.gsplayer.core.MainApplication;
import com.lanralia.gsplayer.db.AppDatabase;
import com.lanralia.gsplayer.utils.ChannelUtil;
import com.lanralia.gsplayer.utils.SPManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;

/**
 * Robolectric keeps one process for all tests, so the app's per-process singletons are cleared
 * before each; and work that the app hands to its executor is waited for.
 */
final class TestSupport {

    static void resetSingletons() throws Exception {
        AppDatabase database = (AppDatabase) clearStatic(AppDatabase.class, "sInstance");
        if (database != null) {
            database.close();
        }
        clearStatic(SPManager.class, "sp");
        clearStatic(ChannelUtil.class, "mChannel");
        MediaProvider.ROWS.clear();
    }

    private static Object clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        Object old = field.get(null);
        field.set(null, null);
        return old;
    }

    /** The shown view with this text, or null. */
    static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds, at most five seconds. */
    static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** Waits for every task handed to the app's executor so far, then runs what they posted. */
    static void drainExecutor() throws Exception {
        // Once all four of the pool's threads meet here, every earlier task has ended.
        final CyclicBarrier barrier = new CyclicBarrier(5);
        for (int i = 0; i < 4; i++) {
            MainApplication.getExecutor().submit(() -> barrier.await());
        }
        barrier.await(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Room refuses the main thread, which is the test's. */
    static <T> T inBackground(Callable<T> task) throws Exception {
        return MainApplication.getExecutor().submit(task).get();
    }

    /**
     * Stands for the device's MediaStore under the "media" authority: the videos in ROWS, newest
     * first, or the one whose _id ends the uri.
     */
    public static class MediaProvider extends ContentProvider {

        static final String[] COLUMNS = {"_id", "_data", "bucket_display_name", "title", "_size",
                "duration", "date_added"};
        static final List<Object[]> ROWS = new ArrayList<>();

        static void add(int id, String folder, String title, long size, long duration, long date) {
            ROWS.add(new Object[]{id, "/sdcard/" + folder + "/" + title + ".mp4", folder, title, size,
                    duration, date});
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : ROWS) {
                if (!uri.getLastPathSegment().matches("\\d+")
                        || row[0].equals((int) ContentUris.parseId(uri))) {
                    MatrixCursor.RowBuilder values = cursor.newRow();
                    for (String column : projection) {
                        values.add(row[Arrays.asList(COLUMNS).indexOf(column)]);
                    }
                }
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
