/*
 * Status page shown after a boss verification submission. Its button opens
 * BossAuthenticationDataActivity, where the submitted images can be viewed.
 */
package com.belnenia.yltt.find.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.BaseActivity;

/**
 * Boss审核状态
 */
public class BossShenHeZhuangTaiActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.head_layout_tv)
    TextView headLayoutTv;
    @BindView(R.id.see_button)
    Button seeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shenhezhuangtai);
        // Binding has to come after setContentView; initView then uses the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        headLayoutTv.setText("审核状态");
        seeButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both ids fall through to the same navigation.
            case R.id.head_layout_tv:
            case R.id.see_button:
                //点击跳转查看认证资料
                Intent intent = new Intent(this, BossAuthenticationDataActivity.class);
                startActivity(intent);
                break;
        }
    }
}
