/*
 * Shows the pictures of one Bimp list, followed by an add cell. items() fetches the list from Bimp
 * on every call, so changes made by the picker or preview screens show after notifyDataSetChanged.
 * Every cell is built anew, without using convertView.
 */
package com.belnenia.yltt.common.view.photo;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belnenia.yltt.common.view.photo.util.Bimp;
import com.belnenia.yltt.common.view.photo.util.ImageItem;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

/**
 * Grid of the pictures picked in list picPos of Bimp.selectBitmap, followed by a "+" cell that
 * adds one while fewer than maxCount are picked.
 */
public class PhotoGridAdapter extends BaseAdapter {

    private Context mContext;
    private int mPicPos;
    private int mMaxCount;

    public PhotoGridAdapter(Context context, int picPos, int maxCount) {
        mContext = context;
        mPicPos = picPos;
        mMaxCount = maxCount;
    }

    private List<ImageItem> items() {
        return Bimp.getInstance().selectBitmap.get(mPicPos);
    }

    @Override
    public int getCount() {
        // Example with maxCount 3: one picture gives 2 cells, picture and "+"; three pictures give
        // 3 cells and no "+".
        return Math.min(items().size() + 1, mMaxCount);
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no item and gives null.
        return position < items().size() ? items().get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView iv = new ImageView(mContext);
        // The cells are 80dp squares.
        int size = (int) (80 * mContext.getResources().getDisplayMetrics().density);
        iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (position < items().size()) {
            ImageItem item = items().get(position);
            // A picture just taken still holds its bitmap; otherwise the file is loaded through
            // Glide.
            if (item.getBitmap() != null) {
                iv.setImageBitmap(item.getBitmap());
            } else {
                Glide.with(mContext).load(new File(item.getImagePath())).into(iv);
            }
        } else {
            iv.setScaleType(ImageView.ScaleType.CENTER);
            iv.setBackgroundColor(Color.LTGRAY);
            iv.setImageResource(android.R.drawable.ic_input_add);
        }
        return iv;
    }
}
