/*
 * Hosts the app's three main screens (local, network and history) behind a fixed bottom navigation
 * bar and asks for a second back press before it exits. Tab selection goes through onTabSelected
 * to showFragment, which runs one transaction that hides every other cached tab fragment and shows
 * or adds the chosen one, so only one tab is visible at a time. The three fragment fields are
 * created lazily by their getters, or are filled from the fragment manager after a restore.
 * Together these fields are the single source of truth for which fragments exist.
 */
package com.lanralia.gsplayer.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.lanralia.gsplayer.R;
import com.lanralia.gsplayer.fragment.HistoryFragment;
import com.lanralia.gsplayer.fragment.LocalFragment;
import com.lanralia.gsplayer.fragment.NetFragment;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends BaseActivity implements BottomNavigationBar.OnTabSelectedListener {

    /**
     * Window in milliseconds within which a second back press exits; a press 1500 ms after the
     * last one exits, one 2500 ms after it only shows the toast.
     */
    private static final long BACK_INTERVAL = 2 * 1000;

    /**
     * Time of the most recent back press; it starts at 0, so the first press always gives a huge
     * interval and only shows the toast.
     */
    private long mBackPressTime;

    private BottomNavigationBar bottomNavigationBar;
    private LocalFragment localFragment;
    private NetFragment netFragment;
    private HistoryFragment historyFragment;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void findViews() {
        bottomNavigationBar = findViewById(R.id.bottom_navigation_bar);
    }

    @Override
    protected void initViews() {
        initTab();
    }

    @Override
    protected void initData() {
    }

    private void initTab() {
        bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
        bottomNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);

        bottomNavigationBar.addItem(new BottomNavigationItem(R.drawable.icon_local_active, R.string.tab_local).setInactiveIconResource(R.drawable.icon_local_inactive))
                .addItem(new BottomNavigationItem(R.drawable.icon_net_active, R.string.tab_net).setInactiveIconResource(R.drawable.icon_net_inactive))
                .addItem(new BottomNavigationItem(R.drawable.icon_history_active, R.string.tab_history).setInactiveIconResource(R.drawable.icon_history_inactive));

        bottomNavigationBar.setInActiveColor(R.color.tab_inactive_color)//设置未选中时的颜色
                .setFirstSelectedPosition(0)
                .initialise();

        // The listener is attached after initialise(), so the first tab is not shown through
        // onTabSelected; the explicit setTitle and showFragment calls at the end of this method
        // cover it.
        bottomNavigationBar.setTabSelectedListener(this);

        // After a restore the tab fragments already exist, so they are taken up, not added again.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LocalFragment) {
                localFragment = (LocalFragment) fragment;
            } else if (fragment instanceof NetFragment) {
                netFragment = (NetFragment) fragment;
            } else if (fragment instanceof HistoryFragment) {
                historyFragment = (HistoryFragment) fragment;
            }
        }
        setTitle(R.string.tab_local);
        // getLocalFragment() reuses a restored LocalFragment if the loop found one, so
        // showFragment shows it instead of adding a duplicate.
        showFragment(getLocalFragment());
    }

    @Override
    public void onTabSelected(int position) {
        // Positions follow the order the items were added in initTab; any other position is
        // ignored and the current fragment stays visible.
        switch (position) {
            case 0:
                setTitle(R.string.tab_local);
                showFragment(getLocalFragment());
                break;
            case 1:
                setTitle(R.string.tab_net);
                showFragment(getNetFragment());
                break;
            case 2:
                setTitle(R.string.tab_history);
                showFragment(getHistoryFragment());
                break;
        }
    }

    @Override
    public void onTabUnselected(int position) {
    }

    @Override
    public void onTabReselected(int position) {
    }

    /**
     * Everything happens in one commit, so the user never sees two tabs at once. A null field
     * means that tab has never been created, so there is nothing to hide.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (fragment != localFragment && localFragment != null) {
            ft.hide(localFragment);
        }

        if (fragment != netFragment && netFragment != null) {
            ft.hide(netFragment);
        }

        if (fragment != historyFragment && historyFragment != null) {
            ft.hide(historyFragment);
        }

        // A fragment that is new from a getter is not yet added and goes into the container. One
        // already added, from an earlier tab switch or a restore, is only shown, which keeps its
        // state.
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(R.id.id_fragment_container, fragment);
        }
        ft.commit();
    }

    private LocalFragment getLocalFragment() {
        if (localFragment == null) {
            localFragment = new LocalFragment();
        }
        return localFragment;
    }

    private NetFragment getNetFragment() {
        if (netFragment == null) {
            netFragment = new NetFragment();
        }
        return netFragment;
    }

    private HistoryFragment getHistoryFragment() {
        if (historyFragment == null) {
            historyFragment = new HistoryFragment();
        }
        return historyFragment;
    }

    @Override
    public void onBackPressed() {
        // The gap is measured before the stored time is updated. Every press, including the one
        // that exits, becomes the new reference point.
        long interval = System.currentTimeMillis() - mBackPressTime;
        mBackPressTime = System.currentTimeMillis();
        if (interval <= BACK_INTERVAL) {
            super.onBackPressed();
            // Tells the analytics agent the process is ending, after the default back handling has
            // finished the activity.
            MobclickAgent.onKillProcess(this);
        } else {
            toast(getString(R.string.exit_toast, getString(R.string.app_name)));
        }
    }
}
