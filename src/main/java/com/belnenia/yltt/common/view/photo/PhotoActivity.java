/*
 * Shows one picture from the Bimp list chosen by "pos", at index "ID". Its "删除" button removes
 * that entry from the list and closes the screen. The list is shared through Bimp, so other
 * screens that read it no longer see the picture.
 */
package com.belnenia.yltt.common.view.photo;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.BaseActivity;
import com.belnenia.yltt.common.view.photo.util.Bimp;
import com.belnenia.yltt.common.view.photo.util.ImageItem;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 已选图片预览：extras "pos"（Bimp 中的列表序号）、"ID"（图片序号），可删除该图片
 */
public class PhotoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        ((TextView) findViewById(R.id.head_layout_tv)).setText("预览");
        final ArrayList<ImageItem> list = Bimp.getInstance().selectBitmap.get(getIntent().getIntExtra("pos", 0));
        final int index = getIntent().getIntExtra("ID", 0);
        // An index past the end closes the screen without showing anything.
        if (index >= list.size()) {
            finish();
            return;
        }
        Glide.with(this).load(list.get(index).getImagePath()).into((ImageView) findViewById(R.id.iv_photo));
        TextView delete = (TextView) findViewById(R.id.head_layout_right_tv);
        delete.setText("删除");
        delete.setVisibility(View.VISIBLE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Later pictures move down one place, so their indexes change for callers.
                list.remove(index);
                finish();
            }
        });
    }
}
