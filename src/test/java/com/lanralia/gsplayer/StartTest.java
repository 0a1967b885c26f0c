package com.lanralia.gsplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.lanralia.gsplayer.activity.MainActivity;
import com.lanralia.gsplayer.core.MainApplication;
import com.lanralia.gsplayer.fragment.LocalFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appStartsOnTheLocalTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Fresco.hasBeenInitialized());
        assertNotNull(MainApplication.mContext);
        assertEquals("本地", activity.getTitle().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.id_fragment_container) instanceof LocalFragment);
    }
}
