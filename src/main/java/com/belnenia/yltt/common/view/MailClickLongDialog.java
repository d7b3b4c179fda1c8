/*
 * Dialog in the MyDialog style that shows two tappable text items, whose click handlers the caller
 * supplies.
 */
package com.belnenia.yltt.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belnenia.yltt.R;

public class MailClickLongDialog extends Dialog {

    private TextView item1;
    private TextView item2;

    public MailClickLongDialog(Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.view_mail_dialog);
        this.item1 = (TextView)findViewById(R.id.item1);
        this.item2 = (TextView)findViewById(R.id.item2);
        // Each item carries the dialog as its tag, so a listener can fetch it with view.getTag()
        // and dismiss it.
        item1.setTag(this);
        item2.setTag(this);

    }

    public void setItem1OnClick(View.OnClickListener listener){
        item1.setOnClickListener(listener);
    }
    public void setItem2OnClick(View.OnClickListener listener){
        item2.setOnClickListener(listener);
    }


}
