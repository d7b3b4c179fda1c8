/*
 * Splash advertisement screen that shows a locally stored image and a skip countdown before moving
 * on. A main-thread Handler reschedules its own message once a second, carrying the remaining
 * seconds in arg1. When the count reaches zero, or the skip label is tapped, the screen starts
 * MainActivity unless goUserTag() returns true, and then finishes. Tapping the image cancels the
 * countdown and opens the stored link in WebViewActivity. Pending countdown messages are removed
 * in onDestroy, so no navigation fires after the screen is gone.
 */
package com.belnenia.yltt.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.common.util.ImageUtils;
import com.belnenia.yltt.common.util.SharedPrefUtils;

public class AppAdvicesActivity
extends BaseActivity {
    /**
     * Message code for the countdown tick; the handler and the removeMessages calls use the
     * literal 0, which matches it.
     */
    private final int HANDLE_REFUSH_JUMP = 0;
    private final int REFUSH_TIME = 3;
    private TextView jumpNextTV;
    Handler handler = new Handler(Looper.getMainLooper()){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    int time = msg.arg1;
                    if (time > 0) {
                        // Postfix decrement: the label shows the current value, and the next
                        // message carries one less. Starting from 3, the label shows 3, 2 and 1 at
                        // one-second steps, and the fourth message, with arg1 at 0, navigates.
                        AppAdvicesActivity.this.jumpNextTV.setText(String.format("\u8df3\u8fc7(%ds)", time--));
                        Message m = AppAdvicesActivity.this.handler.obtainMessage(0);
                        m.arg1 = time;
                        AppAdvicesActivity.this.handler.sendMessageDelayed(m, 1000);
                        break;
                    }
                    // At zero, navigation follows the same rule as a tap on the skip label.
                    if (!AppAdvicesActivity.this.goUserTag()) {
                        Intent it = new Intent(AppAdvicesActivity.this, MainActivity.class);
                        AppAdvicesActivity.this.startActivity(it);
                        AppAdvicesActivity.this.finish();
                        break;
                    }
                    AppAdvicesActivity.this.finish();
                }
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_advices);
        ImageView imageView = (ImageView)this.findViewById(R.id.iv);
        String imgPath = SharedPrefUtils.getString(this, "InitializeImgUrl", "");
        this.jumpNextTV = (TextView)this.findViewById(R.id.jump_next);
        this.jumpNextTV.setOnClickListener(new View.OnClickListener(){

            public void onClick(View v) {
                if (!AppAdvicesActivity.this.goUserTag()) {
                    Intent it = new Intent(AppAdvicesActivity.this, MainActivity.class);
                    AppAdvicesActivity.this.startActivity(it);
                    AppAdvicesActivity.this.finish();
                } else {
                    AppAdvicesActivity.this.finish();
                }
            }
        });
        // With no stored path, or a file that does not decode to a bitmap, the layout's default
        // image stays in place.
        if (!TextUtils.isEmpty(imgPath)) {
            Bitmap bitmap = ImageUtils.getLoacalBitmap(imgPath);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
        imageView.setOnClickListener(new View.OnClickListener(){

            public void onClick(View v) {
                if (AppAdvicesActivity.this.handler != null) {
                    // Cancels the countdown first, so the timer cannot also navigate after this
                    // tap.
                    AppAdvicesActivity.this.handler.removeMessages(0);
                }
                if (!AppAdvicesActivity.this.goUserTag()) {
                    Intent it = new Intent(AppAdvicesActivity.this, MainActivity.class);
                    AppAdvicesActivity.this.startActivity(it);
                }
                // The link page is started after any MainActivity start, so it opens on top of it.
                Intent it = new Intent(AppAdvicesActivity.this.mContext, WebViewActivity.class);
                String url = SharedPrefUtils.getString(AppAdvicesActivity.this, "InitializeLinkUrl", "");
                it.putExtra("url", url);
                AppAdvicesActivity.this.startActivity(it);
                AppAdvicesActivity.this.finish();
            }
        });
        Message m = this.handler.obtainMessage(0);
        // Starts the countdown at 3 seconds.
        m.arg1 = 3;
        this.handler.sendMessage(m);
        this.overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
    }

    protected void onDestroy() {
        if (this.handler != null) {
            this.handler.removeMessages(0);
        }
        super.onDestroy();
    }

}
