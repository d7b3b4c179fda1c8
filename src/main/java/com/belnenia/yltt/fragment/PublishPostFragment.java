/*
 * Drives a post-composing screen made of a title field with a character counter, a rich editor
 * that mixes text and image blocks, and a wheel popup for picking a category. On creation it
 * refills the title and editor from the host activity's intent extras. Images enter the editor
 * from the gallery, or from the camera by way of a crop screen, each only after an AndPermission
 * request whose outcome comes back through onSucceed or onFailed. Publishing checks title, content
 * and category, then snapshots the editor into mPublishDatas. It walks that list with the shared
 * cursor upLoadPicPosition: each image block is uploaded through the activity with request code
 * 100 and onUpLoadPicSuccess moves the cursor on, while reaching a final text block sends the JSON
 * of all blocks with request code 99.
 */
package com.belnenia.yltt.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belnenia.yltt.Constant;
import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.AboutMeUserCenterClipActivity;
import com.belnenia.yltt.activity.BaseActivity;
import com.belnenia.yltt.activity.QAQActivity1;
import com.belnenia.yltt.common.util.AppUtils;
import com.belnenia.yltt.common.util.FileUtils;
import com.belnenia.yltt.common.util.ImageUtils;
import com.belnenia.yltt.common.util.LogUtil;
import com.belnenia.yltt.common.util.TextCountTextWatcher;
import com.belnenia.yltt.common.view.editor.SEditorData;
import com.belnenia.yltt.common.view.editor.SortRichEditor;
import com.belnenia.yltt.common.view.wheel.WheelView;
import com.belnenia.yltt.entity.AskClassInfo;
import com.belnenia.yltt.entity.PublishEditInfo;
import com.belnenia.yltt.service.DataService;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PublishPostFragment extends BaseFragment implements View.OnClickListener, PermissionListener {


    private SortRichEditor mRichEditor;
    private EditText mEtTitle;
    private TextView mTvCount;
    private ImageView mIvAddPic;
    private ImageView mIvTakePhoto;
    private ImageView mIvSort;
    private ImageView mIvAtBottom;
    private View mView;

    /**
     * Path returned by the crop screen; it is compressed before being inserted into the editor.
     */
    private String upLoadPath;
    /**
     * Cursor into mPublishDatas shared by upLoadPics and onUpLoadPicSuccess; it steps over text
     * entries as well as images.
     */
    private int upLoadPicPosition; //用于记录上传图片的索引

    private QAQActivity1 mActivity;
    /**
     * Holds the draft parsed from the intent during restoration, then is replaced by the
     * getEditData snapshot when publishing; upload results are written back into its entries.
     */
    private List<PublishEditInfo> mPublishDatas;
    /**
     * Request codes for startActivityForResult, told apart in onActivityResult.
     */
    private static final int PHOTO_ZOOM = 0;
    private static final int PHOTOTAKE = 1;
    private static final int IMAGE_COMPLETE = 2;
    /**
     * Maximum title length, given to the counter watcher and shown as the counter's denominator.
     */
    private static final int TITLE_NUMBER = 100;
    private String intentTitle;
    private String intentContent;
    private String intentId;
    /**
     * Request codes given to AndPermission and handed back in onSucceed and onFailed.
     */
    private static final int PERMISSION_CAMERA = 999;
    private static final int PERMISSION_STORGE = 998;
    private static final String PUBLISH_EDIT_TITLE = "PUBLISH_EDIT_TITLE";
    private static final String PUBLISH_EDIT_CONTENT = "PUBLISH_EDIT_CONTENT";
    private RelativeLayout mCiRelativeLayout;
    private ScrollView mScroolView;
    /**
     * Kept in a field so the popup's own close and confirm buttons can dismiss it.
     */
    private PopupWindow mp1;
    /**
     * Categories parsed from the intent extra "list"; the wheel shows their names in the same
     * order, so a wheel index also indexes this list.
     */
    private ArrayList<AskClassInfo> userChannelList;
    /**
     * Chosen category position, or -1 while none is chosen; publishArticle refuses to publish at
     * -1.
     */
    private int index = -1;

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be QAQActivity1, otherwise it throws ClassCastException;
        // that activity supplies the intent, toasts, keyboard hiding and the HTTP calls used
        // later.
        mActivity = (QAQActivity1) getActivity();
    }

    /**
     * 注册一个全局观察者
     */
    private void addKeyBoardSizeListener(View view) {

        mScroolView = (ScrollView) view.findViewById(R.id.sv);
        mCiRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_root_in_main);
        // The listener runs on every layout pass and is never removed, so the scroll is reapplied
        // on each relayout while the gap stays above the threshold.
        mCiRelativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                // The root view spans the whole window, so a layout more than 100 px shorter is
                // taken to mean the soft keyboard is showing; e.g. root 1920 and layout 1100
                // differ by 820, and the scroll view jumps to the editor's height plus 50 dp so
                // the input stays visible.
                if (mCiRelativeLayout.getRootView().getHeight() - mCiRelativeLayout.getHeight() > 100) {
                    // 如果超过100个像素，说明输入法被打开了，可以从其他的状态改为了EditText获取焦点
                    mScroolView.scrollTo(0, mRichEditor.getHeight() + AppUtils.dip2Px(mActivity.getApplicationContext(), 50));
                } else {
                    // 键盘隐藏,不需要处理
                }
            }
        });

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_publish_post, container, false);
        mRichEditor = (SortRichEditor) mView.findViewById(R.id.content_edit);
        // mRichEditor is looked up before the listener is registered and before initView, since
        // both read it.
        addKeyBoardSizeListener(mView);
        return initView(mView);
    }

    /**
     * view and mView are the same inflated layout, so lookups through either return the same
     * widgets.
     */
    private View initView(View view) {

        mEtTitle = (EditText) mView.findViewById(R.id.et_title);
        mTvCount = (TextView) mView.findViewById(R.id.tv_title_count);
        // Starts the counter at zero; TextCountTextWatcher is given the limit, the title field and
        // the counter view.
        mTvCount.setText("0/" + TITLE_NUMBER);
        mEtTitle.addTextChangedListener(new TextCountTextWatcher(TITLE_NUMBER, mEtTitle, mTvCount));
        mIvAddPic = (ImageView) view.findViewById(R.id.iv_add_pic);
        mIvAddPic.setOnClickListener(this);
        mIvTakePhoto = (ImageView) view.findViewById(R.id.iv_take_photo);
        mIvTakePhoto.setOnClickListener(this);
        mIvSort = (ImageView) view.findViewById(R.id.iv_sort);
        mIvSort.setOnClickListener(this);
        mRichEditor.setOnClickListener(this);
        mIvAtBottom = (ImageView) view.findViewById(R.id.iv_at_bottom);
        mIvAtBottom.setOnClickListener(this);
        mView.findViewById(R.id.typeselect).setOnClickListener(this);
        // Restoration needs mEtTitle and mRichEditor already bound, so it runs after the lookups.
        recoveryData();
        // Parsed with fastjson from the launching intent; the category popup and the publish
        // request both read this list.
        userChannelList = (ArrayList<AskClassInfo>) JSON.parseArray(getActivity().getIntent().getStringExtra("list"), AskClassInfo.class);
        return view;
    }

    /**
     * 恢复用户编辑的数据
     */
    private void recoveryData() {


        // These extras are the draft to edit; the content string is handed to
        // DataService.parsePublishData to become editor blocks.
        intentTitle = mActivity.getIntent().getStringExtra("title");
        intentContent = mActivity.getIntent().getStringExtra("content");
        intentId = mActivity.getIntent().getStringExtra("id");

        String title = null;
        String content = null;
        if (!TextUtils.isEmpty(intentTitle)) {
            title = intentTitle;
        }
        if (!TextUtils.isEmpty(intentContent)) {
            content = intentContent;
        }
        if (!TextUtils.isEmpty(title)) {
            mEtTitle.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            mPublishDatas = DataService.parsePublishData(content);
        }
        // If content was given but parsed to nothing, restoration stops here with the title
        // already set; if no content was given, an empty list is used so the size log below does
        // not hit null.
        if (mPublishDatas == null || mPublishDatas.size() <= 0) {
            
            if (TextUtils.isEmpty(content)) {
                mPublishDatas = new ArrayList<>();
                PublishEditInfo info = new PublishEditInfo();
                info.setText(content);
            } else {
                return;
            }

        }

        LogUtil.e("recoveryData:\n" + "content：" + content+"\n mPublishDatas:"+mPublishDatas.size() +mPublishDatas.toString());
        // Only a non-empty list is pushed into the editor.
        if (mPublishDatas != null && mPublishDatas.size() > 0) {
            mRichEditor.addAllDatas(mPublishDatas);

        }

    }

    private String photoSaveName;

    /**
     * 打开相机
     */
    private void getPicFromCamera() {


        // Millisecond-timestamp file name, kept in a field because onActivityResult needs it to
        // find the photo.
        photoSaveName = System.currentTimeMillis() + ".png";
        Uri imageUri = Uri.fromFile(new File(Constant.SD_CACHE_PATH, photoSaveName));

        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        openCameraIntent.putExtra("orientation", 0);
        // EXTRA_OUTPUT makes the camera write the picture to this file, so the result is found by
        // checking the file rather than reading the returned Intent.
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        startActivityForResult(openCameraIntent, PHOTOTAKE);
    }


    /**
     * 打开相册
     */
    private void getPicFromAlbum() {

        Intent openAlbumIntent = new Intent();
        openAlbumIntent.setAction(Intent.ACTION_GET_CONTENT);
        openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(openAlbumIntent, PHOTO_ZOOM);

    }

    @Override
    public void onClick(View v) {

        // One click handler serves the editor and every toolbar icon registered in initView.
        switch (v.getId()) {
            case R.id.content_edit:

                LogUtil.e("content_edit");
                mRichEditor.setFocus();

                break;
            case R.id.iv_at_bottom:

                mActivity.hiddenKeyBoard();

                break;
            case R.id.iv_add_pic:

                // 打开相册   请求STORGEP权限
                requestStorgePermission();
                // Gallery and camera open only from onSucceed once permission is granted, never
                // directly from these clicks.
                break;
            case R.id.iv_take_photo:
                // 动态申请CAMERA权限
                requestCameraPermission();

                break;
            case R.id.iv_sort:

                // A true result from sort() is treated as reorder mode being on, so the icon
                // becomes the finish image, and it returns to the sort image on false.
                if (mRichEditor.sort()) {
                    mIvSort.setImageResource(R.drawable.publish_finish);
                } else {
                    mIvSort.setImageResource(R.drawable.publish_sort);
                }

                break;

            case R.id.typeselect:

                ((BaseActivity) getActivity()).hiddenKeyBoard();
                // Dims the whole window to half opacity while the popup is open; the dismiss
                // listener restores full opacity.
                backgroundAlpha(0.5f);
                View view2 = LayoutInflater.from(getActivity()).inflate(R.layout.view_set_dete_time, null);
                final WheelView wheelView = (WheelView) view2.findViewById(R.id.number);
                view2.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mp1.dismiss();
                    }
                });
                view2.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mp1.dismiss();
                        // Shows the chosen name in the header text and records its position for
                        // the classId lookup at publish time.
                        String str = wheelView.getSeletedItem();
                        TextView textView = ((TextView) getView().findViewById(R.id.usercenter_layout11_title));
                        textView.setText(str);
                        index = wheelView.getSeletedIndex();
                    }
                });

                List<String> list = new ArrayList<>();
                for (AskClassInfo i : userChannelList) {
                    list.add(i.getClassName());
                }
                wheelView.setOffset(2);
                wheelView.setItems(list);
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; true makes the popup focusable so
                // it takes input while shown.
                mp1 = new PopupWindow(view2, -1, -2, true);
                mp1.setOnDismissListener(
                        new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                backgroundAlpha(1f);
                            }
                        });
                // Anchored to the activity's content view and pinned to the bottom centre.
                mp1.showAtLocation((View) getActivity().getWindow().getDecorView().findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);


                break;

        }

    }


    // 设置屏幕的背景透明度


    public void backgroundAlpha(float bgAlpha) {
        // The alpha applies to the whole activity window, not to a single view.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not read; each branch decides from the returned data or from the file on
        // disk.
        switch (requestCode) {

            case PHOTO_ZOOM:

                // Without returned data nothing is inserted.
                if (data != null) {

                    String photoPath = ImageUtils.getPath(mActivity.getApplicationContext(), data.getData());
                    // An empty resolved path is reported as missing gallery permission and nothing
                    // is added.
                    if (TextUtils.isEmpty(photoPath)) {
                        mActivity.showToast("请开启手机相册权限");
                        break;
                    }
                    LogUtil.e("photoPath:" + photoPath);
                    mRichEditor.addImage(photoPath);

                }

                break;

            case PHOTOTAKE:

                // The file exists only if the camera saved the photo, so a cancel leaves the
                // editor unchanged; otherwise the photo goes to the crop screen, whose result
                // comes back as IMAGE_COMPLETE.
                if (FileUtils.isFileExist(Constant.SD_CACHE_PATH + photoSaveName)) {
                    Intent intent = new Intent(mActivity, AboutMeUserCenterClipActivity.class);
                    intent.putExtra("path", Constant.SD_CACHE_PATH + photoSaveName);//把图片的地址extra过去然后进入裁剪界面
                    startActivityForResult(intent, IMAGE_COMPLETE);
                }

                break;

            case IMAGE_COMPLETE:
                if (data != null) {

                    // The crop screen returns the cropped file path in the "path" extra.
                    upLoadPath = data.getStringExtra("path");
                    LogUtil.e("upLoadPath:" + upLoadPath);

                    // 压缩图片后插入编辑器
                    String rpath = ImageUtils.compressImage(mActivity, upLoadPath);

                    mRichEditor.addImage(rpath);


                }
                break;
        }
    }


    /**
     * Resets both inputs; the title change also passes through the counter watcher.
     */
    public void clearForData() {

        mRichEditor.clearAllDatas();
        mEtTitle.setText("");
    }

    /**
     * Converts editor blocks into PublishEditInfo entries behind a leading empty text entry, so
     * index 0 is text and the list is never empty; e.g. editor blocks ["hi", a.png] give [text "",
     * text "hi", img a.png].
     */
    public List<PublishEditInfo> getEditData() {
        List<PublishEditInfo> datas = new ArrayList<>();

        {
            PublishEditInfo info = new PublishEditInfo();
            info.setText("");
            info.setType(PublishEditInfo.TYPE_TEXT);
            datas.add(info);
        }
        if (mRichEditor != null) {
            List<SEditorData> mEditorDatas = mRichEditor.buildEditData();

            for (SEditorData itemData : mEditorDatas) {
                PublishEditInfo info = new PublishEditInfo();
                // A block with input text counts as text even if it also has an image path; a
                // block with neither is still added, with no type set.
                if (itemData.getInputStr() != null) {
                    info.setText(itemData.getInputStr());
                    info.setType(PublishEditInfo.TYPE_TEXT);
                    Log.d("RichEditor", "commit inputStr=" + itemData.getInputStr());
                } else if (itemData.getImagePath() != null) {
                    info.setImgPath(itemData.getImagePath());
                    info.setType(PublishEditInfo.TYPE_IMG);
                    Log.d("RichEditor", "commit imgePath=" + itemData.getImagePath());
                }
                datas.add(info);
            }

        }
        return datas;
    }

    @Override
    public void publishArticle() {

        // Checks run in the order trimmed title, editor content, category, and only the first
        // failure is toasted.
        if (TextUtils.isEmpty(mEtTitle.getText().toString().trim())) {
            mActivity.showToast("标题不能为空");
        } else if (mRichEditor.isContentEmpty()) {
            mActivity.showToast("内容不能为空");
        } else if (index == -1) {
            mActivity.showToast("请选择分类");
        } else {

            // The upload walk and onUpLoadPicSuccess both index into this snapshot, so it must be
            // taken before the cursor is reset.
            mPublishDatas = getEditData();
            LogUtil.e("publishArticle:" + mPublishDatas.toString());
            //上传图片 --> 上传内容 如果没有图片也调用上传图片的接口
            upLoadPicPosition = 0;
            upLoadPics(upLoadPicPosition);

        }

    }

    /**
     * 上传图片
     *
     * @param position
     */
    public void upLoadPics(int position) {


        LogUtil.e(position + " upLoadPics" + mPublishDatas.get(position).toString());
        // Handles one entry, then either returns while an image upload is pending or recurses
        // straight on for text. Trace for [text "", text "hi", img a.png, text "bye"]: 0 and 1 are
        // text and not last, so recursion reaches 2, which starts an upload and returns;
        // onUpLoadPicSuccess then moves to 3, the last entry and text, which sends the post.
        if (PublishEditInfo.TYPE_IMG.equals(mPublishDatas.get(position).getType())) {

            // Compressed again before upload, separately from any compression done on insert.
            String path = mPublishDatas.get(position).getImgPath();
            LogUtil.e("上传图片 。。。。。。position:" + upLoadPicPosition);
            // 压缩图片再上传
            String rpath = ImageUtils.compressImage(mActivity, path);

            LinkedHashMap<String, String> params = mActivity.getHttpDataMap();
            params.put("upFile", rpath);
            // Request code 100 marks an image upload; nothing more happens here until
            // onUpLoadPicSuccess advances the cursor.
            mActivity.getHttpData(params, 100);
        } else if (PublishEditInfo.TYPE_TEXT.equals(mPublishDatas.get(position).getType())) {

            // Only a text entry in last place triggers the publish request.
            if (position == mPublishDatas.size() - 1) {

                // true selects server image paths, so each uploaded image is referenced by its
                // server path in askContent.
                String content = editDatas2Json(mPublishDatas, true);
                LogUtil.e("发布文章。。。。" + content);
                //发布文章
                LinkedHashMap<String, String> params = mActivity.getHttpDataMap();
                // index was set by the wheel popup and checked against -1 in publishArticle.
                params.put("classId", userChannelList.get(index).getClassId());
                // The title is sent untrimmed, although validation used the trimmed text.
                params.put("askSubject", mEtTitle.getText().toString());
                params.put("askContent", content);
                // Request code 99 marks the publish call.
                mActivity.getHttpData(params, 99);

            } else {
                // Advances the field, not the parameter; the two are equal because every caller
                // passes upLoadPicPosition.
                ++upLoadPicPosition;
                upLoadPics(upLoadPicPosition);
            }
        }
    }

    /**
     * The entry under the cursor is the image just uploaded, so its server path is recorded there
     * before the walk continues.
     */
    public void onUpLoadPicSuccess(String servicePath) {

        LogUtil.e("onUpLoadPicSuccess " + upLoadPicPosition + " all:" + mPublishDatas.size());
        // An empty path still advances, leaving that entry's server path unset, so its JSON
        // content is whatever getImgServicePath then returns.
        if (!TextUtils.isEmpty(servicePath)) {
            mPublishDatas.get(upLoadPicPosition).setImgServicePath(servicePath);
        } else {
            LogUtil.e("上传失败，继续下一步操作");
        }

        ++upLoadPicPosition;
        upLoadPics(upLoadPicPosition);

    }

    /**
     * 将editData 封装为json字符串
     *
     * @param editDatas
     * @return
     */
    private String editDatas2Json(List<PublishEditInfo> editDatas, boolean is2ServerJson) {
        // Returns null for a null or empty list, and the empty string if building the JSON throws
        // midway.
        String json = null;
        if (editDatas != null && editDatas.size() > 0) {
            json = "";
            try {
                LogUtil.e("editDatas2Json: start");
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < editDatas.size(); i++) {
                    JSONObject jsonObject = new JSONObject();

                    // Each entry becomes an object with "type" and "content"; content is the text
                    // for text entries, an image path for image entries, and absent for any other
                    // type.
                    jsonObject.put("type", editDatas.get(i).getType());

                    if (PublishEditInfo.TYPE_TEXT.equals(editDatas.get(i).getType())) {


                        jsonObject.put("content", editDatas.get(i).getText());

                    } else if (PublishEditInfo.TYPE_IMG.equals(editDatas.get(i).getType())) {

                        // true sends the uploaded server path; false keeps the local path, as for
                        // a draft kept on the device.
                        if (is2ServerJson) {
                            jsonObject.put("content", editDatas.get(i).getImgServicePath());
                        } else {

                            //保存至草稿箱
                            jsonObject.put("content", editDatas.get(i).getImgPath());
                        }

                    }
                    jsonArray.put(jsonObject);
                }
                json = jsonArray.toString();
                LogUtil.e("editDatas2Json:" + json);
            } catch (Exception e) {
                LogUtil.e("jSON 转化失败 " + e.getMessage());
            }
        }
        return json;
    }

    /**
     * Calls the listener at once; nothing is written before onBack runs.
     */
    public void saveEditContent(OnBackListener listner) {


        listner.onBack();
    }

    /**
     * Callback run by saveEditContent.
     */
    public interface OnBackListener {
        void onBack();
    }

    /**
     * 申请读写权限
     */
    private void requestStorgePermission() {
        // 申请权限。
        AndPermission.with(this)
                .requestCode(PERMISSION_STORGE)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .send();
    }


    /**
     * 申请相机权限
     */
    private void requestCameraPermission() {
        // 申请权限。
        AndPermission.with(this)
                .requestCode(PERMISSION_CAMERA)
                .permission(Manifest.permission.CAMERA)
                .send();

    }


    /**
     * AndPermission reports a grant here with the request code used for the request; a camera
     * grant opens the camera and a storage grant opens the gallery.
     */
    @Override
    public void onSucceed(int requestCode) {

        if (requestCode == PERMISSION_CAMERA) {

            mActivity.showToast("获取相机权限成功");
            getPicFromCamera();
        } else if (requestCode == PERMISSION_STORGE) {
            mActivity.showToast("获取照片、媒体内容和文件权限成功");

            getPicFromAlbum();
        }
    }

    @Override
    public void onFailed(int requestCode) {

        if (requestCode == PERMISSION_CAMERA) {
            // A true rationale result means the user can still be asked again, so only a toast is
            // shown; false after a denial is treated as a permanent refusal and a dialog points to
            // system settings.
            if (AndPermission.getShouldShowRationalePermissions(this, Manifest.permission.CAMERA)) {
                mActivity.showToast("获取相机权限失败");
            } else {
                // 提示用户如何手动开启权限。
                new AlertDialog.Builder(mActivity).setTitle("友好提醒").setMessage("您已拒绝了相机权限，并且下次不再提示，如果你要继续使用此功能，请在设置中为我们授权相机和存储权限。！").setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).show();
            }
        } else if (requestCode == PERMISSION_STORGE) {
            // Same split for the storage pair: a toast while asking again is still possible, the
            // settings dialog otherwise.
            if (AndPermission.getShouldShowRationalePermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                mActivity.showToast("获取照片、媒体内容和文件权限失败");
            } else {
                // 提示用户如何手动开启权限。
                new AlertDialog.Builder(mActivity).setTitle("友好提醒").setMessage("您已拒绝了获取照片、媒体内容和文件权限，并且下次不再提示，如果你要继续使用此功能，请在设置中为我们授权相机和存储权限。！").setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).show();
            }
        }


    }

    /**
     * Forwarding the system result with this fragment as listener is what makes AndPermission call
     * onSucceed or onFailed; without it neither runs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // 一定要调用它。
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults, this);
    }
}
