/*
 * Edits one title text and returns it to the calling screen. The header text and the starting
 * content come from the "title" and "content" extras. MyInputFilter caps the input at 160 width
 * units, counting characters below 128 as 1 and all others as 2. The keyboard opens 200 ms after
 * setup through a Timer, which onDestroy cancels. The header's right button returns non-empty text
 * as the "content" extra with RESULT_OK and finishes in every case.
 */
package com.belnenia.yltt.find.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 编辑标题
 */
public class EditTitleActivity extends BaseActivity implements View.OnClickListener{

    private EditText phone_et;
    private TextView head_layout_tv;
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_title);
        initView();
        initIntroView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        head_layout_tv = (TextView) findViewById(R.id.head_layout_tv);
        phone_et = (EditText) findViewById(R.id.phone_et);

        findViewById(R.id.head_layout_right).setOnClickListener(this);
    }



    /**
     * 从Intent初始化数据
     */
    private void initIntroView() {
        String title = getIntent().getStringExtra("title");
        if(!TextUtils.isEmpty(title)){
            TextView headLayoutTv = (TextView) findViewById(R.id.head_layout_tv);
            headLayoutTv.setText(title);
        }

        findViewById(R.id.head_layout_right).setOnClickListener(this);
        findViewById(R.id.head_layout_right).setVisibility(View.VISIBLE);
        findViewById(R.id.head_layout_right_tv).setVisibility(View.VISIBLE);
        phone_et = (EditText) findViewById(R.id.phone_et);
        phone_et.setFilters(new InputFilter[]{
                new MyInputFilter(160) //标题要限制字长
        });
        String content = getIntent().getStringExtra("content");
        if(!TextUtils.isEmpty(content)){
            phone_et.setText(content);
            // Puts the cursor after the preset text.
            phone_et.setSelection(content.length());
        }
        showMyKeyboard();
    }
    private void showMyKeyboard() {
        // showKeyboard runs on the Timer's own thread once the 200 ms delay has passed.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                showKeyboard();
            }
        }, 200);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_layout_right:
                String content = phone_et.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    Intent data = new Intent();
                    data.putExtra("content", content);
                    // With empty text no result is set, so the caller receives the default
                    // RESULT_CANCELED.
                    setResult(RESULT_OK, data);
                }
                hiddenKeyBoard();
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops a pending keyboard task from running after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        hiddenKeyBoard();
        super.onDestroy();
    }

    class MyInputFilter implements InputFilter {

        /**
         * The default of 20 is always replaced by the constructor argument.
         */
        private int maxLen = 20;

        public MyInputFilter(int maxLen) {
            super();
            this.maxLen = maxLen;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The first pass weighs the current text outside the replaced range; the second adds
            // the inserted text until the limit is passed.
            int dindex = 0;
            // count is measured in width units: 1 for a character below 128, 2 for any other.
            int count = 0;
            while (count <= maxLen && dindex < dest.length()) {
                char c = dest.charAt(dindex++);
                // dindex is already incremented, so this skips the characters at indexes dstart up
                // to dend minus 1, which the edit replaces.
                if (dindex > dstart && dindex <= dend) {
                    continue;
                }
                if (c < 128) {
                    count++;
                } else {
                    count = count + 2;
                }
            }
            if (count > maxLen) {
                // When the kept text alone passes the limit, the prefix of dest before the
                // character that crossed it is returned as the replacement.
                return dest.subSequence(0, dindex - 1);
            }
            int sindex = start;
            // Example with maxLen 160: the kept text counts 158, and the source is "ab" followed
            // by a Chinese character. a gives 159, b gives 160, and the Chinese character gives
            // 162, which passes the limit and ends the loop.
            while (count <= maxLen && sindex < end) {
                char c = source.charAt(sindex++);
                if (c < 128) {
                    count++;
                } else {
                    count = count + 2;
                }
            }
            if (count > maxLen) {
                // Steps back over the character that crossed the limit, so in the example only
                // "ab" is inserted.
                sindex--;
            }
            // When everything fits, sindex reaches end and the whole inserted range is returned
            // unchanged.
            return source.subSequence(start, sindex);
        }

    }

}
