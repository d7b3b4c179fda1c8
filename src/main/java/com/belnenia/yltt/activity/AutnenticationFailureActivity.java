/*
 * Authentication failure screen whose single button restarts verification and closes this screen.
 * The "type" extra, which defaults to 0, selects RenZhengActivity at 0 and BossRenZhengActivity
 * for any other value.
 */
package com.belnenia.yltt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belnenia.yltt.R;
import com.belnenia.yltt.find.activity.BossRenZhengActivity;

/**
 * 认证失败
 */
public class AutnenticationFailureActivity extends BaseActivity {

	private Button commit_button;
	
	private int type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auth_faliuer);
		type = getIntent().getIntExtra("type", 0);
		initView();
	}

	private void initView() {
		commit_button = (Button) findViewById(R.id.commit_button);
		commit_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent;
				if(type == 0) {
					intent	= new Intent(AutnenticationFailureActivity.this , RenZhengActivity.class);
				}else {
					intent	= new Intent(AutnenticationFailureActivity.this , BossRenZhengActivity.class);
				}
				startActivity(intent);
				finish();
			}
			
		});
	}

}
