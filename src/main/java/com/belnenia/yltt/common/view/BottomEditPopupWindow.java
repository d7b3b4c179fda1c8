/*
 * Bottom popup for writing a comment. Construction inflates the layout, focuses the text field and
 * asks the host BaseActivity to show the keyboard, so the caller only has to show the popup
 * afterwards. Tapping send hands the current text to the SendListener and leaves the popup open.
 * Tapping cancel or the rl_all area goes through the overridden dismiss, which clears that area's
 * background and closes the window 100 ms later. onDismiss then hides the keyboard.
 */
package com.belnenia.yltt.common.view;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.BaseActivity;

public class BottomEditPopupWindow extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener{
    private View mainview;
    private TextView mTvCancel;
    private TextView mTvSend;
    private EditText mEtWriteComment;
    private RelativeLayout mRlAll;
    private RelativeLayout mRlEdit;

    /**
     * Receives the typed text on send. It must be set through setOnSendListener before the send
     * button is tapped, because onClick calls it without a null check.
     */
    private SendListener sendListener;

    private BaseActivity context;

    public interface SendListener {
        void onSend(String text);
    }

    public BottomEditPopupWindow(BaseActivity context){
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        mainview = View.inflate(context.getApplicationContext(),
                R.layout.view_bottom_edit_pop_view, null);
        mTvCancel = (TextView) mainview.findViewById(R.id.tv_cancel);
        mTvSend = (TextView) mainview.findViewById(R.id.tv_send);
        mEtWriteComment = (EditText) mainview.findViewById(R.id.et_write_comment);
        mRlAll = (RelativeLayout) mainview.findViewById(R.id.rl_all);
        mRlEdit = (RelativeLayout) mainview.findViewById(R.id.rl_edit);
        mRlEdit.setOnClickListener(this);
        mRlAll.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mTvSend.setOnClickListener(this);

        mEtWriteComment.setFocusable(true);
        mEtWriteComment.requestFocus();
        mEtWriteComment.setCursorVisible(true);
        // The keyboard is requested here, during construction, before the popup has been shown
        // anywhere.
        context.showKeyboard();

        // 设置弹出窗体的宽
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);

        // A non-null background lets PopupWindow close on outside touches and on the back key,
        // which setOutsideTouchable relies on.
        this.setBackgroundDrawable(new BitmapDrawable());

        this.setContentView(mainview);
        this.setOnDismissListener(this);

        this.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


    }

    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().setAttributes(lp);
    }

    @Override
    public void onDismiss() {
        // Runs only once the window has really closed, after the delayed super.dismiss, and hides
        // the keyboard that init opened.
        context.hiddenKeyBoard();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.rl_all:
                dismiss();
                break;
            case R.id.tv_send:
                // The field's text is sent as is and may be empty. The popup stays open, so the
                // listener decides when to dismiss it.
                sendListener.onSend(mEtWriteComment.getText().toString());
                break;
        }

    }

    @Override
    public void dismiss(){
        // The background is cleared first, so the area shows no color during the 100 ms before the
        // window closes. The Handler is bound to the calling thread's Looper.
        mRlAll.setBackgroundColor(Color.TRANSPARENT);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BottomEditPopupWindow.super.dismiss();
            }
        }, 100);

    }

    public void setOnSendListener(SendListener sendlistener) {
        this.sendListener = sendlistener;
    }

    public void setEtCommentHint(String text) {
        mEtWriteComment.setHint(text);
    }
}
