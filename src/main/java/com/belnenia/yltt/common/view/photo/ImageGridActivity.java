/*
 * Reads the path of every image in the shared MediaStore, newest first, into a grid. Taps check
 * and uncheck pictures, up to the slots left in the shared Bimp list. On "完成" the checked paths
 * are appended to that list as new ImageItems. The list is the one held in Bimp, so the additions
 * are seen by every screen that reads it, such as PhotoGridAdapter. Leaving by any other way adds
 * nothing.
 */
package com.belnenia.yltt.common.view.photo;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.BaseActivity;
import com.belnenia.yltt.common.view.photo.util.Bimp;
import com.belnenia.yltt.common.view.photo.util.ImageItem;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 相册选图：extras "pos"（Bimp 中的列表序号）、"maxCount"（最多张数），完成后把选中的图片加入 Bimp.selectBitmap.get(pos)
 */
public class ImageGridActivity extends BaseActivity {

    /**
     * File paths from the DATA column, in cursor order.
     */
    private ArrayList<String> mPaths = new ArrayList<String>();
    /**
     * Checked paths in tap order, which is also the order they are appended in.
     */
    private ArrayList<String> mChecked = new ArrayList<String>();
    /**
     * Bimp's own list, changed in place by the done button.
     */
    private ArrayList<ImageItem> mSelected;
    private int mMax;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_grid);
        ((TextView) findViewById(R.id.head_layout_tv)).setText("相册");
        mSelected = Bimp.getInstance().selectBitmap.get(getIntent().getIntExtra("pos", 0));
        // Slots still free. Example: maxCount 3 with 1 picture already picked gives 2; a full list
        // gives 0 or less, so every new check shows the toast.
        mMax = getIntent().getIntExtra("maxCount", 3) - mSelected.size();
        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " desc");
        // A null cursor leaves the grid empty.
        if (c != null) {
            while (c.moveToNext()) {
                mPaths.add(c.getString(0));
            }
            c.close();
        }
        // Each cell is a square one third of the screen width wide.
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = (GridView) findViewById(R.id.gridview);
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mPaths.size();
            }

            @Override
            public Object getItem(int position) {
                return mPaths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView iv = (ImageView) convertView;
                if (iv == null) {
                    iv = new ImageView(ImageGridActivity.this);
                    iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // The padding lets the background colour show as a frame around a checked
                    // picture.
                    iv.setPadding(6, 6, 6, 6);
                }
                String path = mPaths.get(position);
                // 选中的图片带蓝色边框
                iv.setBackgroundColor(mChecked.contains(path) ? Color.parseColor("#3F8FD2") : Color.TRANSPARENT);
                Glide.with(ImageGridActivity.this).load(path).into(iv);
                return iv;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = mPaths.get(position);
                // Unchecking is always allowed; the limit applies only to adding. The toast shows
                // the full maxCount, not the slots left.
                if (mChecked.contains(path)) {
                    mChecked.remove(path);
                } else if (mChecked.size() >= mMax) {
                    showToast("最多选择" + getIntent().getIntExtra("maxCount", 3) + "张图片");
                } else {
                    mChecked.add(path);
                }
                // Redraws the cells so the frames follow mChecked.
                adapter.notifyDataSetChanged();
            }
        });
        TextView done = (TextView) findViewById(R.id.head_layout_right_tv);
        done.setText("完成");
        done.setVisibility(View.VISIBLE);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (String path : mChecked) {
                    ImageItem item = new ImageItem();
                    item.setImagePath(path);
                    mSelected.add(item);
                }
                finish();
            }
        });
    }
}
