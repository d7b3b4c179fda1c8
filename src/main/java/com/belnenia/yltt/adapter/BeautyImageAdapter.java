/*
 * Backs a grid for RenZhengActivity that shows up to six picked image files, followed by an "add"
 * cell while fewer than six are held. Tapping the add cell passes this adapter to the activity's
 * addImage, and new files come in through this adapter's addImage. Tapping a picture opens
 * OriImageActivity with every path and the tapped position. The small delete icon removes its
 * file, and every change calls notifyDataSetChanged to rebuild the grid.
 */
package com.belnenia.yltt.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.OriImageActivity;
import com.belnenia.yltt.activity.RenZhengActivity;

import java.io.File;
import java.util.ArrayList;

public class BeautyImageAdapter extends BaseAdapter {
    private RenZhengActivity context;
    private ArrayList<File> images = new ArrayList<>();
    private static final int MAX_IMAGE_COUNT = 6;

    public BeautyImageAdapter(RenZhengActivity context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // One extra cell for the add button while under the limit: 3 images give 4 cells, 6 images
        // give 6.
        return images.size() < MAX_IMAGE_COUNT ? images.size() + 1 : images.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_imag, null);
        }
        ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
        ImageView cha = (ImageView) convertView.findViewById(R.id.cha);
        // The add cell is always the last cell, and it exists only while fewer than six images are
        // held.
        if (images.size() < MAX_IMAGE_COUNT && position == getCount() - 1) {
            iv.setOnClickListener(addImageListener);
            // Loading an empty string leaves Glide showing only the placeholder add icon.
            Glide.with(context).load("")
                    .placeholder(context.getResources().getDrawable(R.drawable.photo_addpic_focused))
                    .into(iv);
            cha.setVisibility(View.GONE);
        } else {
            Glide.with(context).load("file://" + images.get(position)).into(iv);
            // viewImageListner reads this tag to know which image to open first.
            iv.setTag(position);
            iv.setOnClickListener(viewImageListner);
            cha.setVisibility(View.VISIBLE);
        }
        // Set on every cell but visible only on picture cells; it removes the file at the position
        // this view was last bound to and then rebinds the grid.
        cha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = images.remove(position);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public void addImage(File file) {
        images.add(file);
        notifyDataSetChanged();
    }

    /**
     * Returns the held list itself, so the caller sees later additions and removals.
     */
    public ArrayList<File> getImages() {
        return images;
    }

    /**
     * Reads that only when clicked, after construction has assigned it.
     */
    View.OnClickListener addImageListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            context.addImage(that);
        }
    };
    /**
     * Gives the anonymous listener above a reference to the adapter, since this inside the
     * listener is the listener.
     */
    private BeautyImageAdapter that = this;
    View.OnClickListener viewImageListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, OriImageActivity.class);
            ArrayList<String> urls = new ArrayList<>();
            for (File image : images) {
                urls.add(image.getAbsolutePath());
            }
            intent.putStringArrayListExtra("url", urls);
            // Reads the position stored in the tag by getView.
            int position = (int) v.getTag();
            intent.putExtra("position", position);
            context.startActivity(intent);
        }
    };
}
