package com.belnenia.yltt.common.view;

import android.content.Context;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.belnenia.yltt.R;

/**
 * Title, message and two buttons (cancle / ok). Each button carries the dialog as its tag, so a
 * listener reaches the dialog through (CommonDialog) v.getTag(). Until a listener is set, a button
 * just closes the dialog. The title row shows only after setTitle.
 */
public class CommonDialog extends Dialog {

    private TextView mTitle, mContent, mCancle, mOk;

    /** theme 0 takes the app's MyDialog style. */
    public CommonDialog(Context context, int theme) {
        super(context, theme == 0 ? R.style.MyDialog : theme);
        setContentView(R.layout.view_common_dialog);
        mTitle = (TextView) findViewById(R.id.title);
        mContent = (TextView) findViewById(R.id.content);
        mCancle = (TextView) findViewById(R.id.cancle);
        mOk = (TextView) findViewById(R.id.ok);
        mTitle.setVisibility(View.GONE);
        mCancle.setText("取消");
        mOk.setText("确定");
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        mCancle.setTag(this);
        mOk.setTag(this);
        mCancle.setOnClickListener(close);
        mOk.setOnClickListener(close);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle.setText(title);
        mTitle.setVisibility(View.VISIBLE);
    }

    public void setContent(String content) {
        mContent.setText(content);
    }

    public void setCancleGone() {
        mCancle.setVisibility(View.GONE);
    }

    public void setOkOnClick(View.OnClickListener listener) {
        mOk.setOnClickListener(listener);
    }

    public void setCancleOnClick(View.OnClickListener listener) {
        mCancle.setOnClickListener(listener);
    }
}
