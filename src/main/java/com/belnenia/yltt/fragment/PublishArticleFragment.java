/*
 * Builds an article in a rich editor and publishes it under a chosen subscription. Text and images
 * go into SortRichEditor; images come from the album, or from the camera through a crop activity.
 * Publishing first validates the input, then walks mPublishDatas with the cursor
 * upLoadPicPosition. Each image is uploaded one at a time through the host PublishActivity, and
 * the walk waits until the host calls onUpLoadPicSuccess. The final request goes out only when the
 * walk reaches a text entry in the last position. bindRssNumData must supply mRssId before
 * publishing is accepted, and leaving the page can save a draft through saveEditContent.
 */
package com.belnenia.yltt.fragment;

import android.Manifest;
import android.app.Dialog;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belnenia.yltt.Constant;
import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.AboutMeUserCenterClipActivity;
import com.belnenia.yltt.activity.PublishActivity;
import com.belnenia.yltt.common.util.AppUtils;
import com.belnenia.yltt.common.util.FileUtils;
import com.belnenia.yltt.common.util.ImageUtils;
import com.belnenia.yltt.common.util.LogUtil;
import com.belnenia.yltt.common.util.SharedPrefUtils;
import com.belnenia.yltt.common.util.TextCountTextWatcher;
import com.belnenia.yltt.common.view.WheelViewPopupWindow;
import com.belnenia.yltt.common.view.editor.SEditorData;
import com.belnenia.yltt.common.view.editor.SortRichEditor;
import com.belnenia.yltt.entity.PersinalRssInfo;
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

/**
 * 发布文章fragment
 */
public class PublishArticleFragment extends BaseFragment implements View.OnClickListener, PermissionListener {
    //相册请求码
    private static final int PHOTO_ZOOM = 0;
    //拍照请求码
    private static final int PHOTOTAKE = 1;
    //截取照片完成请求码
    private static final int IMAGE_COMPLETE = 2;
    //标题字数限制 -- 100
    private static final int TITLE_NUMBER = 100;
    //相机存储权限
    private static final int PERMISSION_STORGE = 998;
    /**
     * Request codes given to AndPermission and matched again in onSucceed and onFailed, so the two
     * values only need to differ from each other.
     */
    private static final int PERMISSION_CAMERA = 999;
    //用户编辑的数据，备用
    private static final String PUBLISH_EDIT_CONTENT = "PUBLISH_EDIT_CONTENT";
    private static final String PUBLISH_EDIT_TITLE = "PUBLISH_EDIT_TITLE";
    /**
     * Set in onCreate by casting the host, so this fragment must be attached to a PublishActivity.
     */
    private PublishActivity mActivity;
    private EditText mEtTitle;
    private TextView mTvCount;
    private ImageView mIvAddPic;
    private ImageView mIvTakePhoto;
    private ImageView mIvSort;
    private RelativeLayout mRlRssNum;
    private TextView mTvRssName;
    /**
     * Subscription names in the same order as mRssInfos, so a wheel position indexes both lists.
     */
    private ArrayList<String> wheelDatas;
    private SortRichEditor mRichEditor;

    /**
     * During publishing, holds the getEditData list; its entry 0 is always an empty text entry,
     * and uploads write server paths into its image entries.
     */
    private List<PublishEditInfo> mPublishDatas;
    //拍照保存图片的名字
    private String photoSaveName;
    //裁剪后的图片路径
    private String upLoadPath;

    private ScrollView mScroolView;
    //根布局
    private View mView;
    private View mSign;
    private ImageView mIvAtBottom;
    private WheelViewPopupWindow mSelectView;
    private List<PersinalRssInfo.RssInfo> mRssInfos;
    /**
     * Stays empty until bindRssNumData selects the first subscription; publishArticle refuses to
     * run while it is empty.
     */
    private String mRssId;

    //填充界面数据适用的intent内容
    private String intentTitle;
    /**
     * Draft content handed in by the starting intent and parsed by DataService.parsePublishData.
     */
    private String intentContent;
    /**
     * When non-empty, sent as "id" in the draft-save request.
     */
    private String intentId;

    /**
     * Cursor into mPublishDatas shared by upLoadPics and onUpLoadPicSuccess; publishArticle resets
     * it to 0.
     */
    private int upLoadPicPosition;
    private RelativeLayout mCiRelativeLayout;

    /**
     * Empty on purpose: all setup happens in onCreateView.
     */
    @Override
    protected void lazyLoad() {
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every later use of mActivity relies on this cast done before the view is created.
        mActivity = (PublishActivity) getActivity();
    }
    //键盘弹出时，滚动到编辑区底部
    private void addKeyBoardSizeListener(View view) {
        mScroolView = (ScrollView) view.findViewById(R.id.sv);
        mCiRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_root_in_main);
        mCiRelativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                /*判断窗口可见区域大小*/
                int heightDiff = mCiRelativeLayout.getRootView().getHeight() - mCiRelativeLayout.getHeight();
                if (heightDiff > 100) { //如果大于100，说明键盘是弹出状态
                    // Runs on every layout pass while the keyboard is up, scrolling to the editor
                    // height plus 50dp so the bottom of the editor stays visible.
                    mScroolView.scrollTo(0, mRichEditor.getHeight() + AppUtils.dip2Px(mActivity.getApplicationContext(),50));
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's XML layout params are not applied against a
        // container.
        mView = inflater.inflate(R.layout.fragment_publish_article, null);
        // Looked up before initView because initView attaches a click listener to it.
        mRichEditor = (SortRichEditor) mView.findViewById(R.id.content_edit);
        addKeyBoardSizeListener(mView);
        return initView(mView);
    }

    private View initView(View view) {
        mRlRssNum = (RelativeLayout) mView.findViewById(R.id.rl_rss_num);
        mRlRssNum.setOnClickListener(this);
        // Disabled with a "---" placeholder until bindRssNumData delivers more than one
        // subscription.
        mRlRssNum.setEnabled(false);
        mTvRssName = (TextView) mView.findViewById(R.id.tv_desc);
        mTvRssName.setText("---");
        mSign = mView.findViewById(R.id.sign);
        //标题
        mEtTitle = (EditText) mView.findViewById(R.id.et_title);
        mTvCount = (TextView) mView.findViewById(R.id.tv_title_count);
        // Starts the counter at "0/100"; TextCountTextWatcher updates it as the title changes.
        mTvCount.setText("0/"+String.valueOf(TITLE_NUMBER));
        mEtTitle.addTextChangedListener(new TextCountTextWatcher(TITLE_NUMBER,mEtTitle,mTvCount));
        //添加图片
        mIvAddPic = (ImageView) view.findViewById(R.id.iv_add_pic);
        mIvAddPic.setOnClickListener(this);
        //拍照
        mIvTakePhoto = (ImageView) view.findViewById(R.id.iv_take_photo);
        mIvTakePhoto.setOnClickListener(this);
        //编辑排序
        mIvSort = (ImageView) view.findViewById(R.id.iv_sort);
        mIvSort.setOnClickListener(this);
        //获得焦点
        mRichEditor.setOnClickListener(this);
        //收回键盘
        mIvAtBottom = (ImageView) view.findViewById(R.id.iv_at_bottom);
        mIvAtBottom.setOnClickListener(this);
        //恢复缓存数据
        recoveryData();
        return view;
    }
    /**
     * 恢复缓存数据
     */
    private void recoveryData() {
        String title = null;
        String content = null;
         // Only these intent extras feed the restore; empty extras are treated the same as missing
         // ones.
         intentTitle = mActivity.getIntent().getStringExtra("title");
        intentContent = mActivity.getIntent().getStringExtra("content");
        intentId = mActivity.getIntent().getStringExtra("id");
        if (!TextUtils.isEmpty(intentTitle)){
            title = intentTitle;
        }
        if (!TextUtils.isEmpty(intentContent)){
            content = intentContent;
        }
        if (!TextUtils.isEmpty(title)){
            mEtTitle.setText(title);
        }
        if (!TextUtils.isEmpty(content)){
            mPublishDatas = DataService.parsePublishData(content);
        }
        // Cases: content that parses to entries fills the editor; content that parses to nothing
        // returns early and leaves the editor blank; no content installs an empty list and adds
        // nothing.
        if (mPublishDatas==null||mPublishDatas.size()<=0){
            if (!TextUtils.isEmpty(content)) {
                return;
            }else {
                mPublishDatas = new ArrayList<>();
                PublishEditInfo info = new PublishEditInfo();
                info.setText(content);
            }
        }
        // mPublishDatas is non-null on every path that reaches here.
        LogUtil.e("recoveryData:\ncontent：" + content+"\n mPublishDatas:"+mPublishDatas.size()+mPublishDatas.toString());
        if (mPublishDatas.size()>0){
            mRichEditor.addAllDatas(mPublishDatas);
        }
    }




    /**
     * 拍照
     */
    private void getPicFromCamera() {
        // The name comes from the current milliseconds and is kept in a field so onActivityResult
        // can find the file in Constant.SD_CACHE_PATH.
        photoSaveName = System.currentTimeMillis() + ".png";
        Uri imageUri = Uri.fromFile(new File(Constant.SD_CACHE_PATH, photoSaveName));
        //给相机指定存储路径
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        openCameraIntent.putExtra("orientation", 0);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // The PHOTOTAKE branch detects success by checking that the file exists, not by reading
        // the returned intent.
        startActivityForResult(openCameraIntent, PHOTOTAKE);
    }

    /**
     * 相册
     */
    private void getPicFromAlbum() {
        Intent openAlbumIntent = new Intent();
        openAlbumIntent.setAction(Intent.ACTION_GET_CONTENT);
        // Asks for any image type; the returned content Uri is resolved to a file path by
        // ImageUtils.getPath.
        openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(openAlbumIntent, PHOTO_ZOOM);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.content_edit://获取焦点
                LogUtil.e("content_edit");
                mRichEditor.setFocus();
                break;
            case R.id.iv_at_bottom://点击空白关闭键盘
                mActivity.hiddenKeyBoard();
                break;
            //添加图片
            case R.id.iv_add_pic:
                // The picture buttons only request permissions; the picker or camera opens from
                // onSucceed.
                requestStorgePermission();
                break;
            //拍照
            case R.id.iv_take_photo:
                requestCameraPermission();
                break;
            //编辑排序
            case R.id.iv_sort:
                // The icon follows the boolean returned by sort(): true shows the finish icon,
                // false shows the sort icon.
                if (mRichEditor.sort()){
                    mIvSort.setImageResource(R.drawable.publish_finish);//执行了排序则修改图标为完成
                }else {
                    mIvSort.setImageResource(R.drawable.publish_sort);
                }
                break;
            //选择订阅号（发布到订阅号下）
            case R.id.rl_rss_num:
                selectRssNum();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch decides by its own evidence, a returned intent or a file on disk, rather
        // than by resultCode.
        switch (requestCode){
            //相冊返回
            case PHOTO_ZOOM:
                if (data != null) {
                    String path = ImageUtils.getPath(mActivity.getApplicationContext(), data.getData());
                    // An empty resolved path is reported to the user as a missing album
                    // permission.
                    if (TextUtils.isEmpty(path)){
                        mActivity.showToast("请开启手机相册权限");
                    }else {
                        LogUtil.e("photoPath:"+path);
                        mRichEditor.addImage(path);
                    }
                }
                break;
            //拍照返回
            case PHOTOTAKE:
                if (FileUtils.isFileExist(Constant.SD_CACHE_PATH + photoSaveName)) {
                    //跳转Activity截取图片
                    Intent intent = new Intent(mActivity,AboutMeUserCenterClipActivity.class);
                    // The crop screen receives the photo path and returns the cropped path in the
                    // "path" extra, handled under IMAGE_COMPLETE.
                    intent.putExtra("path", Constant.SD_CACHE_PATH+photoSaveName);
                    startActivityForResult(intent,IMAGE_COMPLETE);
                }
                break;
            //截取图片返回
            case IMAGE_COMPLETE:
                if (data!=null){
                    //裁剪后返回保存sd区地址
                    upLoadPath = data.getStringExtra("path");
                    LogUtil.e("upLoadPath:"+upLoadPath);
                    // Cropped camera shots are compressed here, while album images are inserted as
                    // they are and compressed later in upLoadPics.
                    String rpath = ImageUtils.compressImage(mActivity, upLoadPath);//压缩
                    mRichEditor.addImage(rpath);
                }
                break;
        }
    }

    /**
     * 選擇訂閲號
     */
    private void selectRssNum() {
        // A new popup is built on every click; it is assigned before setWheelDatas because
        // setWheelDatas only pushes names into an existing mSelectView.
        mSelectView = new WheelViewPopupWindow(mActivity);
        setWheelDatas(mRssInfos);
        mSelectView.setOnItemSelectedListener(new WheelViewPopupWindow.OnItemSelectedListener() {
            @Override
            public void onSelected(int position, String title) {
                // The wheel position indexes mRssInfos directly, because wheelDatas was built in
                // the same order.
                setRssInfo(position, title);
            }
        });
        mSelectView.showAtLocation(mView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
    }

    /**
     * 绑定订阅号数据
     * @param rssInfos
     */
    public void bindRssNumData(List<PersinalRssInfo.RssInfo> rssInfos) {
        // Expects a non-empty list: the first entry is preselected through wheelDatas.get(0) and
        // mRssInfos.get(0).
        mRssInfos = rssInfos;
        setWheelDatas(rssInfos);
        setRssInfo(0,wheelDatas.get(0));
        // With several subscriptions the row becomes selectable; with one, the sign view is hidden
        // and the name is pinned to the right edge, centered vertically (-1 is
        // RelativeLayout.TRUE).
        if (rssInfos.size()>1){
            mRlRssNum.setEnabled(true);
        }else {
            mSign.setVisibility(View.GONE);
            RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            ll.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
            ll.addRule(RelativeLayout.CENTER_VERTICAL,-1);
            mTvRssName.setLayoutParams(ll);
        }
    }
    /**
     * A null list leaves the previous wheelDatas and popup contents untouched.
     */
    private void setWheelDatas(List<PersinalRssInfo.RssInfo> rssInfos) {
        if (rssInfos!=null){
            wheelDatas = new ArrayList<>();
            for (PersinalRssInfo.RssInfo rssInfo:rssInfos){
                wheelDatas.add(rssInfo.getSubsName());
            }
            if (mSelectView!=null) {
                mSelectView.setWheelViewData(wheelDatas);
            }
        }

    }

    /**
     * 设置订阅号信息
     * @param position
     * @param title
     */
    private void setRssInfo(int position,String title) {
        mTvRssName.setText(title);
        // mRssId is what publishArticle later sends as "subsId".
        mRssId = mRssInfos.get(position).getSubsId();
    }

    /**
     * 清除页面数据
     */
    public void clearForData() {
        mRichEditor.clearAllDatas();
        mEtTitle.setText("");
    }

    //获得编辑数据
    public List<PublishEditInfo> getEditData(){
        // The result always begins with an empty text entry and then holds one entry per editor
        // item. Example: editor [text "a", image "/p.png"] gives [text "", text "a", image
        // "/p.png"].
        List<PublishEditInfo> lists = new ArrayList<>();
        PublishEditInfo info = new PublishEditInfo();
        info.setText("");
        info.setType(PublishEditInfo.TYPE_TEXT);
        lists.add(info);
        if (mRichEditor!=null){
            List<SEditorData> mEditorDatas = mRichEditor.buildEditData();
            for (SEditorData itemData : mEditorDatas) {
                PublishEditInfo info1 = new PublishEditInfo();
                // 输出文本
                if (itemData.getInputStr() != null) {
                    info1.setText(itemData.getInputStr());
                    info1.setType(PublishEditInfo.TYPE_TEXT);
                    Log.d("RichEditor", "commit inputStr=" + itemData.getInputStr());
                // 输出图片的路径
                } else if (itemData.getImagePath() != null) {
                    info1.setImgPath(itemData.getImagePath());
                    info1.setType(PublishEditInfo.TYPE_IMG);
                    Log.d("RichEditor", "commit imgePath=" + itemData.getImagePath());
                }
                lists.add(info1);
            }
        }
        return lists;
    }
    @Override
    public void publishArticle() {
        // Checks run in order and only the first failing one shows a toast: subscription loaded,
        // trimmed title non-empty, editor content non-empty.
        if (TextUtils.isEmpty(mRssId)) {
            mActivity.showToast("正在获取订阅号，请稍后操作");
        }else if (TextUtils.isEmpty(mEtTitle.getText().toString().trim())){
            mActivity.showToast("标题不能为空");
        }else if (mRichEditor.isContentEmpty()){
            mActivity.showToast("内容不能为空");
        }else {
            mPublishDatas = getEditData();
            LogUtil.e("publishArticle:"+mPublishDatas.toString());
            // Restarts the cursor so an earlier, interrupted publish does not shift the walk.
            upLoadPicPosition = 0;
            upLoadPics(upLoadPicPosition);

        }
    }

    /**
     * 递归上传 图片
     * @param position
     */
    public void upLoadPics(int position){
        LinkedHashMap<String, String> map;
        LogUtil.e(position+" upLoadPics" + mPublishDatas.get(position).toString());
        // Example: [text "", image A, text "b"]. Position 0 is text and not last, so the walk
        // recurses to 1. Image A is uploaded, the walk waits for onUpLoadPicSuccess, which moves
        // it to 2. Text at the last position sends the article.
        if (PublishEditInfo.TYPE_IMG.equals(mPublishDatas.get(position).getType())){
            String imgPath = mPublishDatas.get(position).getImgPath();
            LogUtil.e("上传图片 。。。。。。position:"+upLoadPicPosition);
            // The compressed file's path goes under "upFile" and is sent through the host with
            // code 76; the walk pauses here until the host calls back.
            String compressPath = ImageUtils.compressImage(mActivity, imgPath);
            map = mActivity.getHttpDataMap();
            map.put("upFile",compressPath);
            mActivity.getHttpData(map, 76);
        }else if (PublishEditInfo.TYPE_TEXT.equals(mPublishDatas.get(position).getType())){
            if (position==mPublishDatas.size()-1){
                // true makes image entries carry the server paths stored by onUpLoadPicSuccess
                // instead of local paths.
                String content = editDatas2Json(mPublishDatas,true);
                LogUtil.e("发布文章。。。。"+content);
                map = mActivity.getHttpDataMap();
                map.put("title", mEtTitle.getText().toString());
                map.put("content", content);
                map.put("subsId", mRssId);
                mActivity.getHttpData(map, 70);
            }else {
                // Text entries advance synchronously by recursion, keeping position and
                // upLoadPicPosition equal.
                upLoadPicPosition++;
                upLoadPics(upLoadPicPosition);
            }

        }
    }

    /**
     * 图片上传成功回调
     * @param servicePath
     */
    public void onUpLoadPicSuccess(String servicePath){
        // Called by the host after an upload. An empty path closes the dialog and ends the walk,
        // and no article request is sent.
        LogUtil.e("onUpLoadPicSuccess "+upLoadPicPosition+" all:"+mPublishDatas.size());
        if (!TextUtils.isEmpty(servicePath)){
            mPublishDatas.get(upLoadPicPosition).setImgServicePath(servicePath);
        }else {
            LogUtil.e("上传失败，停止发布");
            mActivity.closeDialog();
            return;
        }
        upLoadPicPosition++;
        upLoadPics(upLoadPicPosition);

    }

    /**
     * 将发布数据转Json
     * @param editDatas
     * @param is2ServerJson
     * @return
     */
    private String editDatas2Json(List<PublishEditInfo>editDatas, boolean is2ServerJson) {
        // Returns null for a null or empty list, "" if building the JSON throws, and otherwise an
        // array of {"type", "content"} objects.
        String content = null;
        if (editDatas!=null&&editDatas.size()>0){
            content = "";
            try{
                LogUtil.e("editDatas2Json: start");
                JSONArray json = new JSONArray();
                for (int i=0;i<editDatas.size();i++){
                    JSONObject object = new JSONObject();
                    object.put("type",editDatas.get(i).getType());
                    if (PublishEditInfo.TYPE_TEXT.equals(editDatas.get(i).getType())){
                        // JSONObject.put with a null value removes the key, so a text entry whose
                        // text is null has no "content" field.
                        object.put("content",editDatas.get(i).getText());
                    }else if (PublishEditInfo.TYPE_IMG.equals(editDatas.get(i).getType())){
                        if (is2ServerJson) {//发布到服务器json、
                            // Example: an image with local path /p.png and server path s yields
                            // "content":"s" here and "content":"/p.png" in a draft.
                            object.put("content", editDatas.get(i).getImgServicePath());
                        }else {//用做缓存数据
                            object.put("content",editDatas.get(i).getImgPath());
                        }
                    }
                    json.put(object);
                }
                content = json.toString();
                LogUtil.e("editDatas2Json:" + content);
            }catch (Exception e){
                LogUtil.e("jSON 转化失败 "+e.getMessage());
            }
        }
        return content;
    }

    /**
     * 退出页面-保存（缓存）数据到服务器-草稿
     */
    public void saveEditContent(final OnBackListener listner) {

        // An empty editor leaves at once without a dialog, even if a title was typed.
        if (mRichEditor.isContentEmpty()){
            listner.onBack();
        }else {
            AppUtils.showNoTitleDialog(mActivity, getResources().getString(R.string.publish_article_save),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The draft uses local image paths (false), is saved to preferences,
                            // then is sent with type "1" and code 81.
                            String content = editDatas2Json(getEditData(),false);
                            SharedPrefUtils.saveString(mActivity,PUBLISH_EDIT_CONTENT,content);
                            SharedPrefUtils.saveString(mActivity,PUBLISH_EDIT_TITLE,mEtTitle.getText().toString());

                            LinkedHashMap<String, String> map = mActivity.getHttpDataMap();
                            if(!TextUtils.isEmpty(intentId)){
                                map.put("id",intentId);
                            }
                            map.put("type", "1");
                            map.put("title", mEtTitle.getText().toString());
                            map.put("content", content);
                            mActivity.getHttpData(map, 81);
                            // Both buttons expect their tag to hold the Dialog they belong to.
                            Dialog dialog = (Dialog) v.getTag();
                            dialog.dismiss();
                            listner.onBack();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Dialog dialog = (Dialog) v.getTag();
                            dialog.dismiss();
                            listner.onBack();
                        }
                    });
        }

    }

    /**
     * 保存数据回调
     */
    public interface OnBackListener{
        /**
         * Called exactly once on each of the three exits of saveEditContent, after any dialog is
         * dismissed.
         */
        void onBack();
    }


    /*---------------------权限区-------------------------*/
    //申请存储权限
    private void requestStorgePermission() {
        // Requests read and write storage together; the result returns through
        // onRequestPermissionsResult to onSucceed or onFailed.
        AndPermission.with(this)
                .requestCode(PERMISSION_STORGE)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .send();
    }

    //申请相机权限
    private void requestCameraPermission() {
        AndPermission.with(this)
                .requestCode(PERMISSION_CAMERA)
                .permission(Manifest.permission.CAMERA)
                .send();
    }

    /**
     * Opens the camera or album only after the matching permission is granted.
     */
    @Override
    public void onSucceed(int requestCode) {
        // Successfully.
        if (requestCode == PERMISSION_CAMERA) {
            mActivity.showToast("获取相机权限成功");
            getPicFromCamera();
        } else if (requestCode == PERMISSION_STORGE) {
            mActivity.showToast("获取照片、媒体内容和文件权限成功");
            getPicFromAlbum();
        }
    }

    /**
     * If a rationale can still be shown, the user denied without "don't ask again" and only gets a
     * toast; otherwise a dialog points them to system settings.
     */
    @Override
    public void onFailed(int requestCode) {
        // Failure.
        if (requestCode == PERMISSION_CAMERA) {
            // 用户拒绝了权限但未勾选不再提示
            if (AndPermission.getShouldShowRationalePermissions(this, Manifest.permission.CAMERA)) {
                mActivity.showToast("获取相机权限失败");
            } else {
                // 用户勾选了不再提示并拒绝了权限，提示用户去设置中授权。
                new AlertDialog.Builder(mActivity)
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
            // 用户拒绝了权限但未勾选不再提示
            if (AndPermission.getShouldShowRationalePermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)) {
                mActivity.showToast("获取照片、媒体内容和文件权限失败");
            } else {
                // 用户勾选了不再提示并拒绝了权限，提示用户去设置中授权。
                new AlertDialog.Builder(mActivity)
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
        // Passes this fragment as the listener so the library can route results to onSucceed and
        // onFailed.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults, this);
    }
}
