/*
 * Shows the review-status screen with a fixed header title and opens AuthenticationDataActivity
 * when the see button is tapped.
 */
package com.belnenia.yltt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belnenia.yltt.R;

/**
 * Fuction : 审核状态
 */
public class ShenHeZhuangTaiActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.head_layout_tv)
    TextView headLayoutTv;
    @BindView(R.id.see_button)
    Button seeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shenhezhuangtai);
        // Binding must come before initView, which uses the bound headLayoutTv and seeButton
        // fields.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        headLayoutTv.setText("审核状态");
        seeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // initView registers this listener only on seeButton. Both ids fall through to one branch,
        // which starts AuthenticationDataActivity with no extras.
        switch (v.getId()){
            case R.id.head_layout_tv:
            case R.id.see_button:
                Intent intent = new Intent(this, AuthenticationDataActivity.class);
                startActivity(intent);
                break;
        }
    }
}
