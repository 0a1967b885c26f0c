package com.lanralia.gsplayer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanralia.gsplayer.core.MainApplication;
import com.lanralia.gsplayer.db.AppDatabase;
import com.lanralia.gsplayer.utils.ChannelUtil;
import com.lanralia.gsplayer.utils.SPManager;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Robolectric keeps one process for all tests, so the app's per-process singletons are cleared
 * before each; and work that the app hands to its executor is waited for.
 */
final class TestSupport {

    static void resetSingletons() throws Exception {
        AppDatabase database = (AppDatabase) setStatic(AppDatabase.class, "sInstance");
        if (database != null) {
            database.close();
        }
        setStatic(SPManager.class, "sp");
        setStatic(ChannelUtil.class, "mChannel");
    }

    private static Object setStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        Object old = field.get(null);
        field.set(null, null);
        return old;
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

    /** Room refuses the main thread, which is the test's. */
    static <T> T inBackground(Callable<T> task) throws Exception {
        return MainApplication.getExecutor().submit(task).get();
    }
}
