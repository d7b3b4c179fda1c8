/*
 * Backs the image grid on the message-editing screen and mixes remote images with local files, up
 * to six in all. While fewer than six are present, a trailing add tile runs the caller's listener.
 * Each image row loads a thumbnail and opens OriImageActivity on the full list when tapped. Its
 * close button removes that image. The images list is owned by the caller and is changed in place
 * by removal and addImage.
 */
package com.belnenia.yltt.find.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belnenia.yltt.AppConfig;
import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.OriImageActivity;
import com.belnenia.yltt.find.activity.EdtiSendMsgInfoActivity;

import java.util.ArrayList;

public class PicUrlAdapter extends BaseAdapter {
    /**
     * The same list object the caller passed in. Removal and addImage change it directly, so the
     * caller sees every change.
     */
    private final ArrayList<EdtiSendMsgInfoActivity.ImageUrl> images;
    private final Context mContext;
    private View.OnClickListener addImageListener;

    public PicUrlAdapter(Context context, ArrayList<EdtiSendMsgInfoActivity.ImageUrl> images, View.OnClickListener addImageListener) {
        mContext = context;
        this.images = images;
        this.addImageListener = addImageListener;
    }

    @Override
    public int getCount() {
        // Reserves one extra slot for the add tile while under six, so 3 images give a count of 4
        // and 6 give 6.
        return images.size() < MAX_IMAGE_COUNT ? images.size() + 1 : images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_imag, null);
        }
        ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
        ImageView cha = (ImageView) convertView.findViewById(R.id.cha);

        // Only the last slot, and only below the limit, is the add tile, which matches getCount.
        if (images.size() < MAX_IMAGE_COUNT && position == getCount() - 1) {
            iv.setOnClickListener(addImageListener);
            Glide.with(mContext).load("").placeholder(mContext.getResources().getDrawable(R.drawable.photo_addpic_focused)).into(iv);
            cha.setVisibility(View.GONE);
        } else {
            EdtiSendMsgInfoActivity.ImageUrl imageUrl = images.get(position);
            if (imageUrl.isRemote) {
                // Remote urls are relative, so the base path is prepended, and a thumbnail query
                // is added for the grid cell.
                Glide.with(mContext).load(AppConfig.getPicBasePath() + imageUrl.url + "?imageMogr2/thumbnail/!30p").placeholder(R.drawable.default_user_register_icon).into(iv);
            } else {
                Glide.with(mContext).load("file://" + imageUrl.url).into(iv);
            }

            iv.setTag(position);

            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rebuilds the full-size url list on each tap. Remote entries get the base
                    // path but no thumbnail query, and local entries keep their bare path.
                    ArrayList<String> urls = new ArrayList<>();
                    for (EdtiSendMsgInfoActivity.ImageUrl imageUrl : images) {
                        if (imageUrl.isRemote) {
                            urls.add(AppConfig.getPicBasePath() + imageUrl.url);
                        } else {
                            urls.add(imageUrl.url);
                        }
                    }
                    Intent intent = new Intent(mContext, OriImageActivity.class);
                    intent.putStringArrayListExtra("url", urls);
                    // Tells the viewer which image to open first. Because the add tile is always
                    // last, this index lines up with urls.
                    intent.putExtra("position", position);
                    mContext.startActivity(intent);
                }
            });

            cha.setVisibility(View.VISIBLE);
        }

        // Removes by the position bound to this row and then redraws the grid. The button is
        // hidden on the add tile.
        cha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                images.remove(position);
                PicUrlAdapter.this.notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private static final int MAX_IMAGE_COUNT = 6;

    public ArrayList<EdtiSendMsgInfoActivity.ImageUrl> getImages() {
        return images;
    }

    /**
     * Appends to the caller's list and notifies, so a sixth image also removes the add tile.
     */
    public void addImage(EdtiSendMsgInfoActivity.ImageUrl imageUrl) {
        images.add(imageUrl);
        notifyDataSetChanged();
    }
}
