/*
 * Shows picked image files as cells, plus one trailing "add" tile while fewer than six files are
 * held. Clicks on the add tile go to the listener given to the constructor. addImage appends a
 * file and refreshes the cells. Tapping a thumbnail opens OriImageActivity with every file path
 * and the tapped index, and a cell's remove button deletes that file. getImages hands out the live
 * list.
 */
package com.belnenia.yltt.find.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.OriImageActivity;

import java.io.File;
import java.util.ArrayList;

public class SendMsgAdapter extends BaseAdapter {
    private final static int MAX_IMAGE_COUNT = 6;
    private final Activity mContext;
    private ArrayList<File> images = new ArrayList<File>();

    private View.OnClickListener addImageListener;

    public SendMsgAdapter(Activity context, View.OnClickListener addImageListener) {
        this.mContext = context;
        this.addImageListener = addImageListener;
    }

    @Override
    public int getCount() {
        // For example, 3 images give 4 cells, the last being the add tile, while 6 images give 6
        // cells and no add tile.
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // There is no holder here, so both views are looked up again on every bind.
            convertView = View.inflate(mContext, R.layout.item_imag, null);
        }

        ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
        ImageView cha = (ImageView) convertView.findViewById(R.id.cha);
        // Only the last cell is the add tile, and only while the count is under the limit.
        if (images.size() < MAX_IMAGE_COUNT && position == getCount() - 1) {
            iv.setOnClickListener(addImageListener);
            // Loading an empty path with a placeholder makes the tile show the add-picture
            // drawable.
            Glide.with(mContext).load("").placeholder(mContext.getResources().getDrawable(R.drawable.photo_addpic_focused)).into(iv);
            cha.setVisibility(View.GONE);
        } else {
            Glide.with(mContext).load("file://" + images.get(position)).into(iv);
            // The tag carries the index that the viewer receives as its start position.
            iv.setTag(position);
            iv.setOnClickListener(viewImageListner);
            cha.setVisibility(View.VISIBLE);
        }
        // Captures the position of this bind. Removing a file shifts later files down, and
        // notifyDataSetChanged rebinds every cell so each listener gets its new position.
        cha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = images.remove(position);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * There is no limit check here; getCount simply stops showing the add tile once six or more
     * files are held.
     */
    public void addImage(File file) {
        images.add(file);
        notifyDataSetChanged();
    }

    View.OnClickListener viewImageListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, OriImageActivity.class);
            ArrayList<String> urls = new ArrayList<String>();
            for (File f : images) {
                urls.add(f.getAbsolutePath());
            }

            intent.putStringArrayListExtra("url", urls);
            int position = (int) v.getTag();
            intent.putExtra("position", position);
            mContext.startActivity(intent);
        }
    };


    public interface OnClickListener {
        void onClickListener(int position);
    }

    /**
     * Returns the internal list itself, so a caller's edits change what the adapter shows after
     * its next refresh.
     */
    public ArrayList<File> getImages() {
        return images;
    }
}
