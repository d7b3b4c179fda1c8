/*
 * Confirmation screen that shows activity_cert_success and sets its title to 认证成功; all other
 * behaviour comes from BaseActivity.
 */
package com.belnenia.yltt.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.belnenia.yltt.R;

public class CertifiedSuccessfulActivity extends BaseActivity {

    private TextView head_layout_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cert_success);
        initView();
    }

    private void initView() {
        head_layout_tv = (TextView) findViewById(R.id.head_layout_tv);
        head_layout_tv.setText("认证成功");
    }
}
