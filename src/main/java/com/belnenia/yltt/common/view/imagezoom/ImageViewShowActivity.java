/*
 * Rewrites its own intent into the extras OriImageActivity reads: the serialized "list" is copied
 * to the string list "url", and "pos" (default 0) becomes "position".
 */
package com.belnenia.yltt.common.view.imagezoom;

import android.content.Intent;
import android.os.Bundle;

import com.belnenia.yltt.activity.OriImageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 网页图片的全屏查看（extras "list" 图片地址列表、"pos" 起始位置），换成 OriImageActivity 的 extras 后由它显示
 */
public class ImageViewShowActivity extends OriImageActivity {

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent it = getIntent();
        List<String> list = (List<String>) it.getSerializableExtra("list");
        if (list != null) {
            it.putStringArrayListExtra("url", new ArrayList<String>(list));
        }
        it.putExtra("position", it.getIntExtra("pos", 0));
        // The extras are changed first so they are in place when the parent's onCreate runs.
        super.onCreate(savedInstanceState);
    }
}
