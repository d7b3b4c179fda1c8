/*
 * A compound view that inflates a layout with a text view and an image view into itself.
 * setMessage then sets the text and loads the image from the given string as a small rounded
 * image.
 */
package com.belnenia.yltt.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.common.util.GildeImageLoader;

public class WeiXinUrlViewLayout extends LinearLayout {

    TextView text;
    ImageView photo;
    Context context;

    public WeiXinUrlViewLayout(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public WeiXinUrlViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    /**
     * Both constructors call this. It inflates with this view as the root, so the layout's
     * children become children of this LinearLayout and the findViewById lookups below resolve.
     */
    void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.activity_weixinurl_layout, this);
        text = (TextView) findViewById(R.id.content);
        photo = (ImageView) findViewById(R.id.photo);
    }

    public void setMessage(String text, String img) {
        this.text.setText(text);
        GildeImageLoader.loadSmallRoundImage(context, photo, img);
    }
}
