/*
 * Lets the user write an answer to a question as a rich-text mix of text and images, then publish
 * it or save it as a draft. Requests go out through getHttpData with a code (56 publish, 80 draft,
 * 250 image upload), and each reply comes back to refresh under the same code. Publishing walks
 * mPublishDatas using the shared index upLoadPicPosition: upLoadPics uploads one image and waits
 * for its reply, which calls onUpLoadPicSuccess to move to the next item. When the walk reaches a
 * text item at the last position, the whole list is sent as JSON with server image paths. Camera,
 * album and crop results come back through onActivityResult, each after a runtime permission
 * grant.
 */
package com.belnenia.yltt.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belnenia.yltt.Constant;
import com.belnenia.yltt.R;
import com.belnenia.yltt.common.util.AppUtils;
import com.belnenia.yltt.common.util.FileUtils;
import com.belnenia.yltt.common.util.ImageUtils;
import com.belnenia.yltt.common.util.LogUtil;
import com.belnenia.yltt.common.view.editor.SEditorData;
import com.belnenia.yltt.common.view.editor.SortRichEditor;
import com.belnenia.yltt.entity.PublishEditInfo;
import com.belnenia.yltt.entity.StatusInfo;
import com.belnenia.yltt.entity.UserInfo;
import com.belnenia.yltt.service.DataService;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 回答
 */

public class QAAnswerActivity extends BaseActivity implements View.OnClickListener,PermissionListener {
    /**
     * Request codes for startActivityForResult; onActivityResult tells the camera, album and crop
     * results apart by these values.
     */
    private static final int PHOTO_ZOOM = 0; // 相册
    private static final int PHOTOTAKE = 1; // 拍照
    private static final int IMAGE_COMPLETE = 2; // 裁剪完成
    /**
     * Request codes passed to AndPermission, which hands them back to onSucceed and onFailed.
     */
    private static final int PERMISSION_CAMERA = 999;
    private static final int PERMISSION_STORGE = 998;
    private RelativeLayout mCiRelativeLayout;
    private SortRichEditor inputpinglun;
    private ImageView mIvTakePhoto;
    private ImageView mIvAddPic;
    private ScrollView mScroolView;
    private ImageView mIvSort;
    /**
     * Name of the file the camera is told to write. It is kept in a field so onActivityResult can
     * check that the file exists after the camera returns.
     */
    private String photoSaveName;
    /**
     * Holds the editor content restored from the intent, and later the snapshot taken by
     * getEditData at publish time. Uploaded server image paths are written into its items.
     */
    private List<PublishEditInfo> mPublishDatas; // 当前发布文章所有内容
    /**
     * Index into mPublishDatas for the publish walk. It is shared by upLoadPics and
     * onUpLoadPicSuccess because each image upload finishes asynchronously in refresh.
     */
    private int upLoadPicPosition; // 上传图片的位置
    private TextView subject;
    private String upLoadPath;
    /**
     * True when the intent asks to edit an existing draft; the "deaftid" extra is then sent as
     * "id" with both draft saves and publishes.
     */
    boolean isUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qa_answer);
        isUpdate = getIntent().getBooleanExtra("isUpdate",false);
        // Registers the layout listener before initView runs, so it reads inputpinglun when the
        // first layout pass fires.
        addKeyBoardSizeListener();
        initView();
        overridePendingTransition(R.anim.enter_righttoleft,R.anim.noanim);
    }

    private void initView() {
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.send).setOnClickListener(this);
        ((TextView)findViewById(R.id.head_layout_tv)).setText("添加评论" );
        subject = (TextView) findViewById(R.id.subject);
        subject.setText(getIntent().getStringExtra("subject"));
        inputpinglun = (SortRichEditor) findViewById(R.id.content_edit);
        mIvTakePhoto = (ImageView) findViewById(R.id.iv_take_photo);
        mIvTakePhoto.setOnClickListener(this);
        mIvAddPic = (ImageView) findViewById(R.id.iv_add_pic);
        mIvAddPic.setOnClickListener(this);
        mIvSort = (ImageView) findViewById(R.id.iv_sort);
        mIvSort.setOnClickListener(this);
        inputpinglun.setOnClickListener(this);
        recoveryData();
    }
    /**
     * Fills the editor from the "content" intent extra. If the extra is non-empty but parses to
     * nothing, it returns early and the editor stays blank. If there is no extra, the list ends up
     * empty, so nothing is added.
     */
    private void recoveryData() {
        String content = getIntent().getStringExtra("content");
        if (!TextUtils.isEmpty(content)) {
            mPublishDatas = DataService.parsePublishData(content);
        }

        if (mPublishDatas == null || mPublishDatas.size() <= 0) {
            if(!TextUtils.isEmpty(content))
                return;
            mPublishDatas = new ArrayList<>();
            PublishEditInfo info = new PublishEditInfo();
            info.setText(content);
        }
        LogUtil.e("recoveryData:\ncontent："+content + "\n mPublishDatas:" + mPublishDatas.size()+ mPublishDatas.toString());
        if (mPublishDatas.size() > 0) {
            inputpinglun.addAllDatas(mPublishDatas);
        }
    }

    @Override
    public void refresh(Object... param) {
        super.refresh(param);
        closeDialog();
        // Publish reply: a status of "1" returns result code 16 to the caller and closes the
        // screen. A null reply is treated as a network failure.
        if (param[0].equals(56)) {
            StatusInfo statusInfo = (StatusInfo) param[1];
            if (statusInfo==null) {
                showToast("发送失败，请检查网络或稍后再试");
            }else if (statusInfo.getStatus().equals("1")) {
                showToast("评论成功");
                Intent intent = new Intent();
                setResult(16,intent);
                finish();
            }else {
                showToast(statusInfo.getErrmsg());
            }
        }else if (param[0].equals(80)) {
            StatusInfo statusInfo = (StatusInfo) param[1];
            if (statusInfo==null) {
                showToast("保存失败，请检查网络或稍后再试");
            }else if (statusInfo.getStatus().equals("1")) {
                showToast("保存成功");
                finish();
            }else {
                showToast(statusInfo.getErrmsg());
            }
        }else if(param[0].equals(250)) {
            UserInfo userInfo = (UserInfo) param[1];
            if(userInfo != null && "1".equals(userInfo.getStatus())) {
                onUpLoadPicSuccess(userInfo.getUsericon());
            }else {
                onUpLoadPicSuccess("");
                if (userInfo != null) {
                    showToast(userInfo.getErrmsg());
                }
            }
        }
    }
    /**
     * Watches every layout pass to infer whether the soft keyboard is shown, from how much of the
     * root view the content layout no longer covers.
     */
    private void addKeyBoardSizeListener() {
        mScroolView = (ScrollView) findViewById(R.id.sv);
        mCiRelativeLayout = (RelativeLayout) findViewById(R.id.rl_root_in_main);
        ViewTreeObserver vto = mCiRelativeLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Example: root height 1920 px and layout height 1100 px give 820 px, which is
                // above the 100 px threshold, so the keyboard counts as open and the view scrolls
                // to the editor height plus 50 dp.
                int rootInvisibleHeight = mCiRelativeLayout.getRootView().getHeight() - mCiRelativeLayout.getHeight();
                if (rootInvisibleHeight > 100) {// 软键盘打开
                    mScroolView.scrollTo(0, (inputpinglun.getHeight() + AppUtils.dip2Px(getApplicationContext(), 50.0F)));
                } else {
                    hiddenKeyBoard();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Nothing typed means nothing to save, so the screen closes without asking.
        if (inputpinglun.isContentEmpty()) {
            finish();
            return;
        }
        AppUtils.showNoTitleDialog(this, "您还没有提交，是否保存到草稿箱", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 保存到草稿箱
                String content = editDatas2Json(getEditData(), false);
                LinkedHashMap<String, String> map = getHttpDataMap();
                if (isUpdate) {
                    map.put("id", getIntent().getStringExtra("deaftid"));

                }
                // Drafts send type "2" and an empty "content"; the editor body goes in
                // "answerContent".
                map.put("type","2");
                map.put("title",subject.getText().toString());
                map.put("content","");
                map.put("askId", getIntent().getStringExtra("askId"));
                map.put("answerContent",content);
                getHttpData(map,80);
                hiddenKeyBoard();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    public void clearForData() {
        inputpinglun.clearAllDatas();
    }

    /**
     * Snapshots the editor into a new list that always starts with one empty text item, so the
     * list is never empty and the publish walk begins on a text item. Each editor entry becomes
     * text if it has an input string, otherwise an image if it has a path.
     */
    public List<PublishEditInfo> getEditData() {
        List<PublishEditInfo> lists = new ArrayList<>();
        PublishEditInfo empty = new PublishEditInfo();
        empty.setText("");
        empty.setType(PublishEditInfo.TYPE_TEXT);
        lists.add(empty);
        if (inputpinglun != null) {
            List<SEditorData> mEditorDatas = inputpinglun.buildEditData();
            Iterator<SEditorData> iter = mEditorDatas.iterator();
            while (iter.hasNext()) {
                PublishEditInfo info = new PublishEditInfo();
                SEditorData itemData = iter.next();
                if (itemData.getInputStr() != null) {
                    info.setText(itemData.getInputStr());
                    info.setType(PublishEditInfo.TYPE_TEXT);
                    Log.d("RichEditor","commit inputStr="+itemData.getInputStr());
                } else if (itemData.getImagePath() != null) {
                    info.setImgPath(itemData.getImagePath());
                    info.setType(PublishEditInfo.TYPE_IMG);
                    Log.d("RichEditor","commit imgePath="+itemData.getImagePath());
                }
                lists.add(info);
            }

        }
        return lists;
    }

    /**
     * Starts the publish walk at index 0 with a fresh snapshot; the send step happens only after
     * every image upload has replied.
     */
    public void publishArticle() {
        if (inputpinglun.isContentEmpty()) {
            showToast("评论不能为空");
        } else {
            mPublishDatas = getEditData();
            LogUtil.e("publishArticle:" + mPublishDatas.toString());
            upLoadPicPosition = 0;
            upLoadPics(upLoadPicPosition);
            hiddenKeyBoard();
        }
    }

    /**
     * Advances through mPublishDatas one item at a time. Image items trigger an upload of a
     * compressed copy and stop here until refresh(250) resumes the walk. Text items recurse
     * straight to the next index. When a text item is last, the full list is sent.
     */
    public void upLoadPics(int position) {
        LogUtil.e(position + " upLoadPics" + mPublishDatas.get(position).toString());
        // 如果是图片 上传图片
        if (PublishEditInfo.TYPE_IMG.equals(mPublishDatas.get(position).getType())) {
            String imgPath = mPublishDatas.get(position).getImgPath();
            LogUtil.e("上传图片 。。。。。。position:" + upLoadPicPosition);
            String compressPath = ImageUtils.compressImage(this, imgPath);
            LinkedHashMap<String, String> map = getHttpDataMap();
            map.put("upFile", compressPath);
            getHttpData(map, 250);
        } else if (PublishEditInfo.TYPE_TEXT.equals(mPublishDatas.get(position).getType())) {
            // 如果是文本，生成服务器端识别的JSON文本格式
            if (position == mPublishDatas.size() - 1) {
                // true selects each image's server path, filled in by onUpLoadPicSuccess during
                // the walk.
                String content = editDatas2Json(mPublishDatas, true);
                LogUtil.e("发布文章。。。。"+ content);
                LinkedHashMap<String, String> map = getHttpDataMap();
                map.put("askId", getIntent().getStringExtra("askId"));
                if (isUpdate) {
                    map.put("id", getIntent().getStringExtra("deaftid"));
                }
                map.put("answerContent",content);
                getHttpData(map, 56);
            } else {
                // Moves the shared index rather than the parameter; the two are equal whenever the
                // walk calls this, so the next step reads the same field that onUpLoadPicSuccess
                // updates.
                upLoadPicPosition++;
                upLoadPics(upLoadPicPosition);
            }
        }
    }

    /**
     * Resumes the walk after an image upload. The server path is stored only when non-empty, and
     * the index advances either way.
     */
    public void onUpLoadPicSuccess(String servicePath) {
        LogUtil.e("onUpLoadPicSuccess "+upLoadPicPosition+" all:"+mPublishDatas.size());
        if (!TextUtils.isEmpty(servicePath)) {
            mPublishDatas.get(upLoadPicPosition).setImgServicePath(servicePath);
        } else {
            LogUtil.e("上传失败，继续下一步操作");
        }
        upLoadPicPosition = upLoadPicPosition + 1;
        upLoadPics(upLoadPicPosition);
    }

    /**
     * Serialises items as a JSON array of {"type","content"} objects, e.g. one text item "hi"
     * becomes [{"type":<text type>,"content":"hi"}]. Returns null for a null or empty list, and an
     * empty string if building the JSON throws.
     */
    private String editDatas2Json(List<PublishEditInfo> editDatas, boolean is2ServerJson) {
        String content = null;
        if (editDatas != null && editDatas.size() > 0) {
            content = "";
            try {
                LogUtil.e("editDatas2Json: start");
                JSONArray array = new JSONArray();
                for (int i = 0; i < editDatas.size(); i++) {
                    JSONObject object = new JSONObject();
                    object.put("type", editDatas.get(i).getType());
                    if (PublishEditInfo.TYPE_TEXT.equals(editDatas.get(i).getType()))
                        object.put("content", editDatas.get(i).getText());
                    else if (PublishEditInfo.TYPE_IMG.equals(editDatas.get(i).getType())) {
                        // 两路径 一个用于本地 一个用于上传服务器
                        if (is2ServerJson) {
                            object.put("content", editDatas.get(i).getImgServicePath());
                        } else {
                            object.put("content", editDatas.get(i).getImgPath());
                        }
                    }
                    array.put(object);
                }
                content = array.toString();
                LogUtil.e("editDatas2Json:" + content);
            } catch (Exception e) {
                LogUtil.e("jSON 转化失败 " + e.getMessage());
            }
        }
        return content;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                onBackPressed();
                break;
            case R.id.send:// 发布
                publishArticle();
                break;
            case R.id.content_edit:
                LogUtil.e("content_edit");
                inputpinglun.setFocus();
                break;
            case R.id.iv_add_pic:// 添加图片
                requestStorgePermission();
                break;
            case R.id.iv_take_photo: //拍照
                requestCameraPermission();
                break;
            case R.id.iv_sort: //切换排序
                // sort() reports the editor's new mode, and the icon shows a finish button while
                // sorting and a sort button otherwise.
                if (inputpinglun.sort()) {
                    mIvSort.setImageResource(R.drawable.publish_finish);
                } else {
                    mIvSort.setImageResource(R.drawable.publish_sort);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 从相机获取
     */
    private void getPicFromCamera() {
        // A millisecond timestamp gives each capture its own file name in the cache directory.
        photoSaveName = System.currentTimeMillis() + ".png";
        Uri imageUri = Uri.fromFile(new File(Constant.SD_CACHE_PATH, photoSaveName));
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        openCameraIntent.putExtra("orientation", 0);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(openCameraIntent, PHOTOTAKE);
    }

    /**
     * 从相册获取
     */
    private void getPicFromAlbum() {
        Intent openAlbumIntent = new Intent();
        openAlbumIntent.setAction(Intent.ACTION_GET_CONTENT);
        // Opens an image picker for the external media store; the picked item comes back in
        // onActivityResult under PHOTO_ZOOM.
        openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(openAlbumIntent, PHOTO_ZOOM);
    }
    /**
     * 运行时请求存储权限
     */
    private void requestStorgePermission() {
        // Album access asks for both storage permissions together; the outcome arrives in
        // onSucceed or onFailed with PERMISSION_STORGE.
        AndPermission.with(this)
                .requestCode(PERMISSION_STORGE)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .send();
    }
    /**
     * 运行时请求相机权限
     */
    private void requestCameraPermission() {
        AndPermission.with(this)
                .requestCode(PERMISSION_CAMERA)
                .permission(Manifest.permission.CAMERA)
                .send();
    }
    @Override
    public void onSucceed(int requestCode) {
        // Each grant leads straight on to the action that needed it.
        if (requestCode == PERMISSION_CAMERA) {
            showToast("获取相机权限成功");
            getPicFromCamera();
        } else if (requestCode == PERMISSION_STORGE) {
            showToast("获取照片、媒体内容和文件权限成功");
            getPicFromAlbum();
        }
    }

    @Override
    public void onFailed(int requestCode) {
        if (requestCode == PERMISSION_CAMERA) {
            // 是否有不在提示并拒绝的选项
            boolean b = AndPermission.getShouldShowRationalePermissions(this,Manifest.permission.CAMERA);
            if (b) {
                showToast("获取相机权限失败");
            } else {
                new AlertDialog.Builder(this)
                        .setTitle("友好提醒")
                        .setMessage("您已拒绝了相机权限，并且下次不再提示，如果你要继续使用此功能，请在设置中为我们授权相机和存储权限。！")
                        .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }).show();
            }
        } else if (requestCode == PERMISSION_STORGE) {
            // 是否有不在提示并拒绝的选项
            boolean b = AndPermission.getShouldShowRationalePermissions(this,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE);
            if (b) {
                showToast("获取照片、媒体内容和文件权限失败");
            } else {
                new AlertDialog.Builder(this)
                        .setTitle("友好提醒")
                        .setMessage("您已拒绝了获取照片、媒体内容和文件权限，并且下次不再提示，如果你要继续使用此功能，请在设置中为我们授权相机和存储权限。！")
                        .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the system callback to AndPermission with this activity as listener, which is
        // how onSucceed and onFailed get called.
        AndPermission.onRequestPermissionsResult(this,requestCode,permissions,grantResults,this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PHOTO_ZOOM://相册
                // A cancelled picker returns null data, which is ignored. An unresolvable Uri
                // gives an empty path and shows a toast instead.
                if (data != null) {
                    String photoPath = ImageUtils.getPath(getApplicationContext(), data.getData());
                    if (TextUtils.isEmpty(photoPath)) {
                        showToast("请开启手机相册权限");
                    } else {
                        LogUtil.e("photoPath:" + photoPath);
                        inputpinglun.addImage(photoPath);
                    }
                }
                break;
            case PHOTOTAKE://拍照
                // No resultCode check here; a cancelled capture leaves no file, so the existence
                // test decides whether to go on to cropping.
                if (FileUtils.isFileExist(Constant.SD_CACHE_PATH + photoSaveName)) {
                    Intent intent = new Intent(this, AboutMeUserCenterClipActivity.class);
                    intent.putExtra("path", Constant.SD_CACHE_PATH + photoSaveName);
                    startActivityForResult(intent, IMAGE_COMPLETE);
                }
                break;
            case IMAGE_COMPLETE://裁剪完成
                if (data != null) {
                    // The crop screen returns the cropped file path, and a compressed copy of it
                    // is what gets inserted into the editor.
                    upLoadPath = data.getStringExtra("path");
                    LogUtil.e("upLoadPath:" + upLoadPath);
                    String rpath = ImageUtils.compressImage(this, upLoadPath);
                    inputpinglun.addImage(rpath);
                }
                break;
            default:
                break;
        }
    }
}
