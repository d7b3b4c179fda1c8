/*
 * Lets the user compose a post with a title of up to 20 characters, a link or content text of up
 * to 1000 characters, and up to three photos taken with the camera or picked from the gallery.
 * Photos live in slot CURRENT_PIC_POS of the shared Bimp instance. Each onResume starts
 * UpLoadPicTask, which sends request 31 for every photo that has no upload path yet. The replies
 * reach refresh, which stores the server path or "failed" on the matching ImageItem. The send
 * button validates the fields and submits title, url and the comma-joined upload paths as request
 * 9, finishing on status "1".
 */
package com.belnenia.yltt.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.common.util.ImageUtils;
import com.belnenia.yltt.common.util.LogUtil;
import com.belnenia.yltt.common.util.StringUtil;
import com.belnenia.yltt.common.view.FixedGridView;
import com.belnenia.yltt.common.view.photo.ImageGridActivity;
import com.belnenia.yltt.common.view.photo.PhotoActivity;
import com.belnenia.yltt.common.view.photo.PhotoGridAdapter;
import com.belnenia.yltt.common.view.photo.util.Bimp;
import com.belnenia.yltt.common.view.photo.util.FileUtils;
import com.belnenia.yltt.common.view.photo.util.ImageItem;
import com.belnenia.yltt.entity.StatusInfo;
import com.belnenia.yltt.entity.UserInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 发文章页面
 * 图片支持拍照和本地的选择（可以选择多张）
 */
@SuppressLint("InflateParams")
public class NewsMainItemSpeakCaseActivity extends BaseActivity implements OnClickListener {

    /**
     * Shared instance obtained in initView; its selectBitmap list at index CURRENT_PIC_POS holds
     * this screen's photos, and it is closed in onDestroy.
     */
    private Bimp bimp;
    private TextView mHeaderTitle;
    private FixedGridView imagegrid;
    private EditText inputpinglun;
    private EditText mEtTitle;
    private TextView mTvTitleSize;
    private TextView alert;
    private PhotoGridAdapter gridViewAdapter;
    // 自定义弹出框
    private LinearLayout ll_popup;
    private PopupWindow pop;
    /**
     * Slot index 0 into the Bimp lists, also passed as "pos" to the adapter, the picker and
     * PhotoActivity so they all address the same list.
     */
    private final int CURRENT_PIC_POS = 0;
    /**
     * Request code given to startActivityForResult in photo() and matched in onActivityResult.
     */
    private static final int TAKE_PICTURE = 1;
    //选择的最大图片数量
    private static final int MAX_PIC_COUNT = 3;
    private String nonametype = "0";
    private static final int REQUESTCODE = 10;
    /**
     * Last upload reply received in refresh for request 31.
     */
    private UserInfo dto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_case_write);
        initView();
        overridePendingTransition(R.anim.enter_righttoleft, R.anim.noanim);
    }

    /**
     * 初始化组件
     */
    private void initView() {
        mHeaderTitle = (TextView) findViewById(R.id.head_layout_tv);
        mHeaderTitle.setText("发布文章");
        imagegrid = (FixedGridView) findViewById(R.id.imagegrid);

        findViewById(R.id.btn_send).setOnClickListener(this);
        if (getIntent().getBooleanExtra("iscase", false)) {
            ((TextView) findViewById(R.id.head_layout_tv)).setText("发提问");
        }
        inputpinglun = (EditText) findViewById(R.id.inputpingwrite);
        inputpinglun.setFilters(new InputFilter[]{StringUtil.getInputFilter()});
        alert = (TextView) findViewById(R.id.alert);
        inputpinglun.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counter reads length over the 1000 limit, for example 245/1000.
                alert.setText(s.length() + "/1000");
                if (s.length() > 1000) {
                    alert.setText("1000/1000");
                    // Pasting 1005 characters keeps the first 1000. setText fires this watcher
                    // again with length 1000, which only sets the counter, so there is no further
                    // recursion.
                    inputpinglun.setText(s.toString().substring(0, 1000));
                    // Puts the cursor at the end of the truncated text.
                    Selection.setSelection(inputpinglun.getText(), inputpinglun.getText().length());
                }
            }
        });
        // 文章的标题
        mEtTitle = (EditText) findViewById(R.id.et_title);
        mTvTitleSize = (TextView) findViewById(R.id.tv_title_size);
        mEtTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same scheme as the content field but capped at 20, e.g. 25 typed characters
                // become the first 20 and the counter shows 20/20.
                mTvTitleSize.setText(s.length() + "/20");
                if (s.length() > 20) {
                    mTvTitleSize.setText("20/20");
                    mEtTitle.setText(s.toString().substring(0, 20));
                    Selection.setSelection(mEtTitle.getText(), mEtTitle.getText().length());
                }
            }
        });
        // Bottom popup offering camera, gallery and cancel. It is shown from the grid's add cell
        // and dismissed by every button or a tap on its outer area.
        pop = new PopupWindow(NewsMainItemSpeakCaseActivity.this);
        View view = getLayoutInflater().inflate(R.layout.photo_popupwindows,
                null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

        pop.setWidth(LayoutParams.MATCH_PARENT);
        pop.setHeight(LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that, with setOutsideTouchable, touches outside the
        // popup can dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);

        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button bt1 = (Button) view
                .findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) view
                .findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view
                .findViewById(R.id.item_popupwindows_cancel);

        parent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                // Stops the slide-in animation started on ll_popup when the popup was shown.
                ll_popup.clearAnimation();
            }
        });
        bt1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launches the camera; the photo is added in onActivityResult.
                photo();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,
                        ImageGridActivity.class);
                // The picker gets the Bimp slot and the cap of three. On return, onResume redraws
                // the grid and starts uploads for any new images.
                intent.putExtra("pos", CURRENT_PIC_POS);
                intent.putExtra("maxCount", MAX_PIC_COUNT);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        // Registers slot 0 by appending to the Bimp lists so get(CURRENT_PIC_POS) is valid.
        // UpLoadPicTask only runs while selectBitmap holds exactly one list.
        bimp = Bimp.getInstance();
        bimp.max.add(CURRENT_PIC_POS);
        bimp.selectBitmap.add(new ArrayList<ImageItem>());
        bimp.tempSelectBitmap.add(new ArrayList<ImageItem>());
        imagegrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridViewAdapter = new PhotoGridAdapter(mContext, CURRENT_PIC_POS, MAX_PIC_COUNT);
        imagegrid.setAdapter(gridViewAdapter);
        imagegrid.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A position equal to the number of selected photos is the cell after the last
                // photo, which opens the source popup. For example, with two photos, positions 0
                // and 1 open PhotoActivity on that photo and position 2 opens the popup.
                if (position == bimp.selectBitmap.get(CURRENT_PIC_POS).size()) {
                    hiddenKeyBoard();
                    ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.activity_translate_in));
                    pop.showAtLocation(imagegrid, Gravity.BOTTOM, 0, 0);
                } else {
                    Intent intent = new Intent(mContext, PhotoActivity.class);
                    intent.putExtra("pos", CURRENT_PIC_POS);
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            }
        });
        // 弹出软键盘
        inputpinglun.setFocusable(true);
        inputpinglun.setFocusableInTouchMode(true);
        inputpinglun.requestFocus();
    }

    @Override
    public void onResume() {
        // Returning from the picker, the camera or PhotoActivity may have changed the photo list,
        // so the grid is redrawn first.
        if (gridViewAdapter != null)
            gridViewAdapter.notifyDataSetChanged();

        // 上传图片
        UpLoadPicTask upLoadPicTask = new UpLoadPicTask();
        upLoadPicTask.execute();

        super.onResume();
    }

    @Override
    public void refresh(Object... param) {
        super.refresh(param);
        closeDialog();
        // param[0] is the request code and param[1] the parsed reply. The progress dialog is
        // closed before any branch.
        if (param[0].equals(48)) {
            StatusInfo dt = (StatusInfo) param[1];
            if (dt == null) {
                showToast("发送失败，请检查网络或稍后再试");
            } else if (dt.getStatus().equals("1")) {
                showToast("发帖成功");
                // Result code 6 tells the caller the post went through.
                setResult(6);
                finish();
            } else {
                showToast(dt.getErrmsg());
            }
        } else if (param[0].equals(31) && param[1] != null) {
            dto = (UserInfo) param[1];
            if ("1".equals(dto.getStatus())) {
                updateGridView(Integer.parseInt(dto.getToken()), dto.getNickname(), dto.getUsericon());
            } else if ("000".equals(dto.getStatus())) {
                updateGridView(Integer.parseInt(dto.getToken()), dto.getNickname(), "failed");
                LogUtil.e(getString(R.string.http_no_net_tip));
            } else {
                updateGridView(Integer.parseInt(dto.getToken()), dto.getNickname(), "failed");
                LogUtil.e(dto.getErrmsg());
            }
        } else if (param[0].equals(9)) {
            StatusInfo dto = (StatusInfo) param[1];
            if (dto == null) {
                showToast(getResources().getString(R.string.http_no_net_tip));
            } else  {
                if ("1".equals(dto.getStatus())) {
                    showToast("发布成功！");
                    finish();
                } else {
                    showToast(dto.getErrmsg());
                    LogUtil.e(dto.getErrmsg());
                }
            }
        }
    }

    /**
     * 更新GridView数据
     *
     * @param picPos      选择条目位置
     * @param localPath   本地存储图片路径
     * @param upLoadPath  上传图片路径
     */
    public void updateGridView(int picPos, String localPath, String upLoadPath) {
        // Sets upLoadPath on every photo in slot picPos whose local path equals localPath, so
        // duplicates of one file all get the same value. picPos must be a valid index into
        // selectBitmap.
        if (bimp.selectBitmap != null && bimp.selectBitmap.size() != 0) {
            ArrayList<ImageItem> imageList = bimp.selectBitmap.get(picPos);
            if (imageList != null && imageList.size() > 0) {
                for (int i = 0; i < imageList.size(); i++) {
                    if (imageList.get(i).getImagePath().equals(localPath)) {
                        imageList.get(i).upLoadPath = upLoadPath;
                    }
                }
            }
            if (gridViewAdapter != null) {
                gridViewAdapter.notifyDataSetChanged();
            }
        }
    }

    private String getUpLoadUrl() {
        String content = "";
        // Joins the usable upload paths in list order with commas, skipping empty and "failed"
        // ones. For example, "a", "failed", "b" give "a,b", and no finished uploads give "".
        if (bimp != null && bimp.selectBitmap != null) {
            ArrayList<ImageItem> list = bimp.selectBitmap.get(CURRENT_PIC_POS);
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    /**
                     * 过滤上传失败的图片路径
                     */
                    if (!TextUtils.isEmpty(list.get(i).upLoadPath) && !"failed".equals(list.get(i).upLoadPath)) {
                        if (TextUtils.isEmpty(content)) {
                            content = content + list.get(i).upLoadPath;
                        } else {
                            content = content + "," + list.get(i).upLoadPath;
                        }
                    }
                }
            }
        }
        return content;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_send:// 提交数据到服务器
                hiddenKeyBoard();
                // Both fields are checked trimmed, but the content is sent as typed.
                if (TextUtils.isEmpty(mEtTitle.getText().toString().trim())) {
                    showToast("请输入标题");
                    return;
                }
                String value = ((EditText) findViewById(R.id.inputpingwrite)).getText().toString();
                if (value.trim().equals("")) {
                    showToast("请输入内容原始链接");
                    return;
                }

                // Starts from the common request map. images may be empty or partial if uploads
                // have not all replied yet.
                LinkedHashMap<String, String> map = getHttpDataMap();
                map.put("title", mEtTitle.getText().toString());
                map.put("url", value);
                map.put("images", getUpLoadUrl());
                getHttpData(map, 9);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode,
                                 Intent data) {
        // Cancelled captures are ignored, and so is a new photo when three are already selected.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TAKE_PICTURE:
                    if (bimp.selectBitmap.get(CURRENT_PIC_POS).size() < MAX_PIC_COUNT) {
                        if (data != null && data.getExtras() != null) {
                            Bitmap bm = null;
                            // With a content URI the file is compressed and loaded as a small
                            // bitmap. Otherwise the camera's thumbnail bitmap is read from the
                            // "data" extra.
                            Uri uri = data.getData();
                            String path = "";
                            if (uri == null) {
                                Bundle bundle = data.getExtras();
                                if (bundle != null) {
                                    bm = (Bitmap) bundle.get("data");
                                }
                            } else {
                                path = ImageUtils.compressImage(NewsMainItemSpeakCaseActivity.this, ImageUtils.getPath(mContext, uri));
                                if (!TextUtils.isEmpty(path)) {
                                    bm = ImageUtils.getSmallBitmap(path);
                                }
                            }

                            if (bm == null) {
                                showToast("数据出错");
                                // Leaves the switch without adding anything.
                                break;
                            }

                            // An empty path means the bitmap came from the extras, so it is saved
                            // under a timestamp name and rotated to give the item a file to
                            // upload.
                            if ("".equals(path)) {
                                path = FileUtils.saveBitmap(bm, String.valueOf(System.currentTimeMillis()));
                                ImageUtils.rotateBitmap(bm, path);
                            }

                            ImageItem takePhoto = new ImageItem();
                            takePhoto.setBitmap(bm);
                            takePhoto.setImagePath(path);
                            // The new item has no upload path, so the onResume that follows this
                            // result uploads it.
                            bimp.selectBitmap.get(CURRENT_PIC_POS).add(takePhoto);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 上传图片的任务
     */
    class UpLoadPicTask extends AsyncTask<String, String, String> {
        /**
         * The System decides to doInBackground(Params... params), sometime
         * after execute(Params... params) is invoked on the UI thread. This
         * method is used to perform background computation that can take a long
         * time. The parameters of the asynchronous task are passed to this
         * step. The result of the computation must be returned by this step and
         * will be passed back to the last step. This step can also use
         * publishProgress(Progress... values) to publish one or more units of
         * progress.
         */
        @Override
        protected String doInBackground(String... params) {
            // Requires exactly one registered slot, the one added in initView.
            if (bimp != null && bimp.selectBitmap != null && bimp.selectBitmap.size() == 1) {
                ArrayList<ImageItem> imageList = bimp.selectBitmap.get(CURRENT_PIC_POS);
                for (int i = 0; i < imageList.size(); i++) {
                    if (TextUtils.isEmpty(imageList.get(i).upLoadPath)) {
                        // Each photo without an upload path is compressed and sent as its own
                        // request 31. The local path is included so updateGridView can find the
                        // item when the reply arrives.
                        String compressPath = ImageUtils.compressImage(mContext, imageList.get(i).getImagePath());
                        if (!TextUtils.isEmpty(compressPath)) {
                            LinkedHashMap<String, String> map = getHttpDataMap();
                            map.put("upFile", compressPath);//上传图片提交路径
                            map.put("picPos", String.valueOf(CURRENT_PIC_POS));//上传图片编号
                            map.put("localPath", imageList.get(i).getImagePath());//本地图片路径
                            getHttpData(map, 31, false);
                        }
                    }
                }
            }
            return null;
        }

    }

    @Override
    public void onDestroy() {
        // Releases the shared Bimp state built up for this screen.
        if (bimp != null)
            bimp.close();
        imagegrid = null;
        super.onDestroy();
    }

    /*
     * 拍照
     */
    public void photo() {
        // No output file is given, so the result is handled by the URI-or-thumbnail logic in
        // onActivityResult.
        Intent openCameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }
}
