/*
 * Sets the activity_head_photo layout in onCreate, then calls initView, whose body is empty.
 */
package com.belnenia.yltt.activity;

import android.os.Bundle;

import com.belnenia.yltt.R;

public class UserHeadPhotoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_head_photo);
        initView();
    }

    private void initView() {
    }
}
