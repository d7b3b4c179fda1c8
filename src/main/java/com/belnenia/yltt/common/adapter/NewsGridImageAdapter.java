/*
 * Shows a fixed set of image URLs as thumbnails in a grid; the cells only display and have no
 * click handling.
 */
package com.belnenia.yltt.common.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.common.util.GildeImageLoader;

/**
 * 文章的多图缩略图（FixedGridView），只显示不响应点击
 */
public class NewsGridImageAdapter extends BaseAdapter {
    private Activity context;
    private String[] images;

    public NewsGridImageAdapter(Activity context, String[] images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        // A null array gives an empty grid.
        return images == null ? 0 : images.length;
    }

    @Override
    public String getItem(int position) {
        return images[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_imag, parent, false);
            // The remove button from the shared image layout is hidden once, at inflation; reused
            // views keep it hidden.
            convertView.findViewById(R.id.cha).setVisibility(View.GONE);
        }
        // The image is loaded on every call, because a reused cell may still show a picture from
        // another URL.
        GildeImageLoader.loadStudyBigImage(context, (ImageView) convertView.findViewById(R.id.iv), getItem(position));
        return convertView;
    }
}
