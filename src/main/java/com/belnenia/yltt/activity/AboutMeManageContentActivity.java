/*
 * Opens a screen with the activity_app_content layout, sets the header title to 咨询须知 and plays the
 * right-to-left entry animation; it sends no requests and handles no replies.
 */
package com.belnenia.yltt.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.belnenia.yltt.R;

public class AboutMeManageContentActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_content);
        ((TextView) findViewById(R.id.head_layout_tv)).setText("咨询须知");
        initView();
        overridePendingTransition(R.anim.enter_righttoleft, R.anim.noanim);
    }

    private void initView() {

    }
}
