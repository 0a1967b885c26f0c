/*
 * Drives MainActivity under Robolectric to check its three bottom-navigation tabs, the banner each
 * tab adds, the double-back exit and the network tab's play button. Each test starts from cleared
 * app singletons and a fully set-up activity. Tab switches go through the real BottomNavigationBar
 * and then idle the main looper, so fragment transactions are committed before the test asks which
 * fragment is shown. Activities the app starts are read back from the shadow instead of being
 * launched.
 */
package com.lanralia.gsplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.baidu.appx.BDBannerAd;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.lanralia.gsplayer.activity.MainActivity;
import com.lanralia.gsplayer.activity.PlayerActivity;
import com.lanralia.gsplayer.core.MainApplication;
import com.lanralia.gsplayer.fragment.HistoryFragment;
import com.lanralia.gsplayer.fragment.LocalFragment;
import com.lanralia.gsplayer.fragment.NetFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Clears the database, preference and channel singletons that earlier tests left in the
        // shared process, so each test sees a fresh app state.
        TestSupport.resetSingletons();
        // setup() takes the activity through create, start and resume, so the first tab's fragment
        // is already added when a test begins.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Drops intents started during setup, so a later getNextStartedActivity returns only what
        // the test itself caused.
        shadowOf(activity).clearNextStartedActivities();
    }

    /**
     * Returns the first fragment that is not hidden, or null when all are hidden; this relies on
     * inactive tabs being hidden rather than removed.
     */
    private Fragment shownTab() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    private Fragment selectTab(int position) {
        ((BottomNavigationBar) activity.findViewById(R.id.bottom_navigation_bar)).selectTab(position);
        // Idling commits the fragment transaction that the tab change posts, before shownTab looks
        // at the fragments.
        shadowOf(Looper.getMainLooper()).idle();
        return shownTab();
    }

    @Test
    public void appStartsOnTheLocalTab() {
        assertTrue(Fresco.hasBeenInitialized());
        assertNotNull(MainApplication.mContext);
        assertEquals("本地", activity.getTitle().toString());
        assertTrue(shownTab() instanceof LocalFragment);
    }

    @Test
    public void tabsShowTheirFragmentHideTheOthersAndKeepEach() {
        Fragment local = shownTab();
        Fragment net = selectTab(1);
        assertTrue(net instanceof NetFragment);
        assertEquals("网络", activity.getTitle().toString());
        assertTrue(local.isHidden());
        assertTrue(selectTab(2) instanceof HistoryFragment);
        assertEquals("历史", activity.getTitle().toString());
        assertTrue(net.isHidden());
        assertSame(local, selectTab(0));
        assertEquals("本地", activity.getTitle().toString());
        assertSame(net, selectTab(1));
        assertEquals(3, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void aRecreatedActivityShowsItsRestoredTabsInsteadOfAddingNewOnes() {
        selectTab(1);
        // Recreation restores the two fragments that existed, local and net; a count of two shows
        // the activity did not add a second copy of the first tab.
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
        // After recreation the first tab is shown again, not the net tab that was selected before.
        assertTrue(shownTab() instanceof LocalFragment);
        assertTrue(selectTab(1) instanceof NetFragment);
        // Selecting net reuses the restored fragment, so the count stays at two.
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void eachTabPutsABannerInItsAdContainer() {
        // Visits the other two tabs so all three fragments exist before their views are checked.
        selectTab(1);
        selectTab(2);
        for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
            ViewGroup container = tab.getView().findViewById(R.id.ad_container);
            // The banner view is expected as the first child of each tab's ad_container.
            assertTrue(container.getChildAt(0) instanceof BDBannerAd);
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws InterruptedException {
        // The first press only shows the exit toast.
        activity.onBackPressed();
        assertEquals("再按一次退出GS播放器", ShadowToast.getTextOfLatestToast());
        // Waiting 2.1 s lets the two-second window lapse, so the next press counts as a first
        // press again and shows a second toast instead of exiting.
        Thread.sleep(2100);
        activity.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
        // This press comes within two seconds of the previous one, so the activity finishes and no
        // third toast appears.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void netTabPlaysTheTrimmedAddressAndRefusesABlankOne() {
        NetFragment net = (NetFragment) selectTab(1);
        EditText editText = net.getView().findViewById(R.id.edit_text);
        // An address of only spaces counts as blank: a toast asks for an address and no activity
        // is started.
        editText.setText("   ");
        net.getView().findViewById(R.id.play_btn).performClick();
        assertEquals("请输入视频地址", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Surrounding spaces are trimmed before the address becomes the data uri of the
        // PlayerActivity intent.
        editText.setText("  http://127.0.0.1/a.mp4 ");
        net.getView().findViewById(R.id.play_btn).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://127.0.0.1/a.mp4", intent.getDataString());
    }
}
