/*
 * Backs a grid of up to six picked image files for EdtiSendMsgInfoActivity. While fewer than six
 * are picked, it adds a trailing tile that calls the activity's addImage. Each picked image shows
 * a close button that removes it and refreshes the grid. addImage appends a file and notifies, and
 * getImages hands back the same live list the adapter renders.
 */
package com.belnenia.yltt.find.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belnenia.yltt.R;
import com.belnenia.yltt.find.activity.EdtiSendMsgInfoActivity;

import java.io.File;
import java.util.ArrayList;

public class EdtSendMsgAdapter extends BaseAdapter {
    private final EdtiSendMsgInfoActivity mContext;
    /**
     * Starts empty and is owned by the adapter. Files enter only through addImage and leave only
     * through the close buttons.
     */
    private ArrayList<File> images = new ArrayList<>();

    public EdtSendMsgAdapter(EdtiSendMsgInfoActivity context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // Adds one extra slot for the add tile while under the limit. With 2 images the count is
        // 3, and position 2 is the add tile. With 6 images the count is 6 and there is no add
        // tile.
        return images.size() < MAX_IMAGE_COUNT ? images.size() + 1 : images.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    View.OnClickListener viewImageListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    View.OnClickListener addImageListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mContext.addImage();
        }
    };

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_imag, null);
        }
        ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
        ImageView cha = (ImageView) convertView.findViewById(R.id.cha);

        // This test matches the getCount rule, so only the last slot can be the add tile, and only
        // while fewer than six images are picked.
        if (images.size() < MAX_IMAGE_COUNT && position == getCount() - 1) {
            iv.setOnClickListener(addImageListener);
            Glide.with(mContext).load("")
                    .placeholder(mContext.getResources().getDrawable(R.drawable.photo_addpic_focused))
                    .into(iv);
            cha.setVisibility(View.GONE);
        } else {
            Glide.with(mContext).load("file://" + images.get(position)).into(iv);
            iv.setTag(position);
            iv.setOnClickListener(viewImageListner);
            cha.setVisibility(View.VISIBLE);
        }

        // Removes by the position captured at bind time and then refreshes every row. On the add
        // tile this button is hidden, so only image rows can trigger it.
        cha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = images.remove(position);
                EdtSendMsgAdapter.this.notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Caps the images at six. Reaching six also drops the add tile.
     */
    private static final int MAX_IMAGE_COUNT = 6;

    public void addImage(File file) {
        images.add(file);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list rather than a copy, so changes made by the caller show up in
     * the grid after the next notify.
     */
    public ArrayList<File> getImages() {
        return images;
    }
}
