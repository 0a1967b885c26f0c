/*
 * Shows the installed package's version name under the About title. BaseActivity calls the four
 * steps in order, so versionTv is found before initData writes to it.
 */
package com.lanralia.gsplayer.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.lanralia.gsplayer.R;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends BaseActivity {

    /**
     * Needs no extras, because the screen reads everything it shows from the package manager.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    private TextView versionTv;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_about);
    }

    @Override
    protected void findViews() {
        versionTv = findViewById(R.id.version_tv);
    }

    @Override
    protected void initViews() {
        setTitle(R.string.about);
    }

    @Override
    protected void initData() {
        try {
            // Flag 0 asks for no extra package details, since only versionName is read. If the
            // lookup fails, the trace is printed and the text is left unchanged.
            versionTv.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
