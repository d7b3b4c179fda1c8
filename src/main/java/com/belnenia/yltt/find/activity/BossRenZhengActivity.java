/*
 * Collects proof images and submits them for boss verification. addImage offers the camera or the
 * gallery, and onActivityResult passes the resulting path to setPicture. setPicture compresses the
 * image with Luban into the cache directory and adds the output to SendMsgAdapter. On submit, a
 * background thread uploads the images one by one, joins the returned URLs with commas and posts
 * them through sendmsgBoss. Back on the UI thread, a status of "1" sets the local user's
 * authentication flag to 3, saves it and opens BossShenHeZhuangTaiActivity. cameraFile is kept
 * across recreation because the camera app writes into it while this activity is in the
 * background.
 */
package com.belnenia.yltt.find.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belnenia.yltt.AppConfig;
import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.BaseActivity;
import com.belnenia.yltt.common.util.CameraUtil;
import com.belnenia.yltt.common.util.DateUtil;
import com.belnenia.yltt.common.util.MD5;
import com.belnenia.yltt.common.util.SharedPrefUtils;
import com.belnenia.yltt.entity.PicUrlInfo;
import com.belnenia.yltt.entity.UserInfo;
import com.belnenia.yltt.find.adapter.SendMsgAdapter;
import com.belnenia.yltt.interfaces.YiliaotoutiaoApi;
import com.belnenia.yltt.network.RetrofitUtils;
import com.belnenia.yltt.service.DbService;

import java.io.File;
import java.util.ArrayList;

import retrofit.mime.TypedFile;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 企业老板认证
 */
public class BossRenZhengActivity extends BaseActivity implements View.OnClickListener {

    /*
    * 调用拍照
    * */
    private static final int SEL_PAI_ZHAO = 1;
    /*
     * 调用相册
     * */
    private static final int REQUEST_CODE_CROP = 2;

    /**
     * These views are filled by ButterKnife.bind in initView and stay null until then.
     */
    @BindView(R.id.head_layout_tv)
    protected TextView mTvTitle;
    @BindView(R.id.gridView)
    protected GridView gridView1;
    @BindView(R.id.submit_button)
    Button submitButton;
    @BindView(R.id.head_layout_right_tv)
    TextView headLayoutRightTv;

    /**
     * Owns the list of chosen, already compressed files: its add cell calls addImage, and
     * getImages supplies the upload list.
     */
    private SendMsgAdapter adapter;

    /**
     * Target file for a camera shot; it is set by getImageFilePath before each pick and read again
     * in onActivityResult.
     */
    private File cameraFile;

    /**
     * Upload parameters, filled on the UI thread when submit is pressed and then read by the
     * upload thread.
     */
    private String ver;
    private String device_type;
    private String device_code;
    private String secret;
    private String token;
    private String userId;
    private UserInfo user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = getCurrentUser();
        initView();
        // Restores the camera target, because the process may be recreated while the camera app is
        // in front, and onActivityResult needs this path.
        if (savedInstanceState != null) {
            cameraFile = (File) savedInstanceState.getSerializable("cameraFile");
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("cameraFile", cameraFile);
    }

    private void initView() {
        setContentView(R.layout.activity_boss_renzhen);
        // Must follow setContentView, since binding looks the views up in the inflated layout.
        ButterKnife.bind(this);
        mTvTitle.setText("企业Boss认证");
        submitButton.setOnClickListener(this);
        adapter = new SendMsgAdapter(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addImage();
            }
        });
        gridView1.setAdapter(adapter);
    }

    /*初始化额外的数据*/
    private void initData() {
        Intent intent = getIntent();
        // Runs only from onNewIntent, and only when both extras are present; only the "sendmsg"
        // file is added to the grid.
        if (intent.hasExtra("sendmsg") && intent.hasExtra("serverurl")) {
            File sendMsg = (File) intent.getSerializableExtra("sendmsg");
            if (sendMsg != null) {
                adapter.addImage(sendMsg);
            }
        }
    }


    /*跳转传递进来的数据*/
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initData();

    }

    /*添加图片*/
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public void addImage() {
        // This dialog constructor with a theme id needs API 11, which is why the method carries
        // RequiresApi.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("添加图片");
        String[] items = new String[]{"拍照", "从相册中选择", "取消"
        };
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index into items: 0 takes a photo, 1 opens the gallery, 2 closes
                // the dialog.
                switch (which) {
                    case 0:// 拍照
                        // The camera is launched only when a target file could be created;
                        // otherwise a toast has already been shown.
                        if (getImageFilePath()) {
                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            Uri imageUri = Uri.fromFile(cameraFile);

                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            startActivityForResult(cameraIntent, SEL_PAI_ZHAO);
                        }
                        break;
                    case 1: {// 从相册中选择
                        if (getImageFilePath()) {
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setType("image/*");
                            // The gallery result is read from the returned data Uri in
                            // onActivityResult, not from cameraFile.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                            startActivityForResult(intent, REQUEST_CODE_CROP);
                        }
                        break;
                    }

                    case 2:// 取消
                        dialog.dismiss();
                        break;
                }
            }
        });
        builder.show();
    }

    /**
     * Creates a new DCIM file named after the current time in milliseconds plus ".jpg". When
     * external storage is not mounted it shows a toast, returns false and leaves cameraFile
     * unchanged.
     */
    private boolean getImageFilePath() {
        boolean isPath = false;
        if (!isExitsSdcard()) {
            Toast.makeText(getApplicationContext(), "SD卡不存在，不能拍照", Toast.LENGTH_SHORT).show();
        } else {
            cameraFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), System.currentTimeMillis() + ".jpg");
            isPath = true;
        }
        return isPath;
    }

    /**
     * 判断SDCard是否存在 [当没有外挂SD卡时，内置ROM也被识别为存在sd卡]
     */
    public static boolean isExitsSdcard() {
        // MEDIA_MOUNTED means the storage is present with read and write access.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else
            return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case SEL_PAI_ZHAO:
                if (resultCode == RESULT_OK) {// 拍照
                    // The camera wrote straight to cameraFile, so the returned intent is not
                    // needed here.
                    setPicture(cameraFile.getAbsolutePath());
                }
                break;
            case REQUEST_CODE_CROP:
                if (resultCode == RESULT_OK && data != null) {// 调用相册后
                    // Converts the picked content Uri into a filesystem path that Luban can load.
                    String realFileName = CameraUtil.getImageAbsolutePath(this, data.getData());
                    setPicture(realFileName);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Compression runs asynchronously, and only onSuccess adds the output. A file that fails to
     * compress is silently left out of the grid.
     */
    private void setPicture(String realFileName) {
        /*压缩图片*/
        Luban.with(this)
                .load(realFileName)    //压缩本地路径下的哪张图片
                .ignoreBy(100)        //小于100k不压缩
                .setTargetDir(getCacheDir().getAbsolutePath())  //将生成的压缩图设置到app缓存目录下
                .setCompressListener(new OnCompressListener() { //设置回调，监听压缩后的情况
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {//file已经压缩成功
                        adapter.addImage(file);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }).launch();    //必须调用这个方法，否则不会执行压缩操作
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_button://提交按钮
                // 获取集合
                final ArrayList<File> images1 = adapter.getImages();
                // Stops before building any parameters or starting the thread when no image was
                // chosen.
                if (images1.size() == 0) {
                    showToast("Boss证明图片不能为空");
                    return;
                }

                //对上传参数做處理

                ver = String.valueOf(21);
                device_type = "Android";
                device_code = AppConfig.DEVICE_CODE();
                final String currentTime = DateUtil.getCurrentTime2();
                // The signature is the MD5 of the device code, the current time and a constant
                // suffix; the same device code is sent alongside it.
                secret = MD5.getMD5(AppConfig.DEVICE_CODE() + currentTime + "YOUR_SECRET_SALT");
                // A logged-in user's token is preferred; otherwise the token saved under
                // "UnLoginUser" is used. If neither exists, token keeps its earlier value.
                if (user != null) {
                    token = user.getToken();
                } else {//token传递未登录用户的标识
                    final UserInfo sharedPrefUtils = SharedPrefUtils.getObj(this, "UnLoginUser", UserInfo.class);
                    if (sharedPrefUtils != null) {
                        token = sharedPrefUtils.getToken();
                    }
                }
                final UserInfo currentUserInfo = getCurrentUser();
                // userId is null when nobody is logged in.
                userId = currentUserInfo != null ? currentUserInfo.getId() : null;


                // The API calls in the loop return their results directly and block, so they run
                // on a plain thread. The dialog stays open until the runOnUiThread block closes
                // it.
                showDialog();
                new Thread() {
                    @Override
                    public void run() {
                        // With two uploads returning x and y, work_imgs becomes "x,y,". The
                        // viewing page's split drops the trailing empty part.
                        StringBuilder work_imgs = new StringBuilder();
                        PicUrlInfo sendmsg=null;//发送消息
                        YiliaotoutiaoApi api = RetrofitUtils.createApi(YiliaotoutiaoApi.class);
                        // Any exception, whether from an upload or from the final submit, leaves
                        // sendmsg null, and the UI then shows the failure toast. The next tap runs
                        // every upload again.
                        try {
                            //遍历图片对象
                            for (File image : images1) {
                                //上传图片
                                PicUrlInfo picUrlInfo = api.uploadImages(ver, device_type, device_code, secret, token, userId, new TypedFile("image/*", image));
                                //拼接图片地址到work_imgs
                                work_imgs.append(picUrlInfo.url).append(",");
                            }
                            //提交boss认证
                            sendmsg = api.sendmsgBoss(RetrofitUtils.getPublicParams(), work_imgs.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A final copy is needed so the Runnable below can capture it.
                        final PicUrlInfo finalSendmsg = sendmsg;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                closeDialog();
                                //提醒界面，和跳转界面
                                if (finalSendmsg != null && finalSendmsg.status.equals("1")) {
                                    //弹出Dialog
                                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(BossRenZhengActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                                    // The dialog is shown only for status "1"; a null response or
                                    // any other status falls to the toast.
                                    alertDialog.setTitle("恭喜您提交成功！我们将在3~5个工作日内完成审核，请耐心等待。");
                                    alertDialog.setPositiveButton("好", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            UserInfo currentUser = getCurrentUser();
                                            // The flag is saved to the local database so screens
                                            // that read the stored user see the new value.
                                            currentUser.setIs_authentication(3);
                                            //更新数据库
                                            DbService.getInstance().updateUserDto(currentUser);
                                            //跳转界面
                                            Intent intent = new Intent(BossRenZhengActivity.this,
                                                    BossShenHeZhuangTaiActivity.class);
                                            startActivity(intent);
                                            // Finishing removes the form, so pressing back on the
                                            // status page does not return to it.
                                            finish();
                                        }
                                    });
                                    alertDialog.show();

                                } else {
                                    showToast("提交失败，请重试！");
                                }
                            }
                        });

                    }
                }.start();
                break;
        }
    }
}
