/*
 * Shows the About screen and sets its title. It reads this package's versionName from
 * PackageManager and displays the app name followed by " V" and the version. If the lookup fails,
 * only the name is shown. It then plays the enter-from-right transition.
 */
package com.belnenia.yltt.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.belnenia.yltt.R;

/**
 * 关于我们
 */
public class AboutMeAppAboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_about);
        ((TextView) findViewById(R.id.head_layout_tv)).setText("关于我们");
        String version = null;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.app_name) + (version == null ? "" : " V" + version));
        overridePendingTransition(R.anim.enter_righttoleft, R.anim.noanim);
    }
}
