/*
 * Collects images for identity verification. Judging by the validation toasts, adapter1 holds the
 * practice certificate and adapter2 the half-body photo. Each image comes from the camera or
 * gallery, is compressed, and is added to whichever grid started the pick. Submitting uploads
 * every image on a worker thread, joins the returned URLs into two lists, and sends them in one
 * request. On status 1 the local user is marked with authentication state 3 and the review-status
 * screen opens. cameraFile and the choice of current grid are saved across recreation, because
 * Android may destroy this activity while the camera or gallery is in front.
 */
package com.belnenia.yltt.activity;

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
import com.belnenia.yltt.adapter.BeautyImageAdapter;
import com.belnenia.yltt.common.util.CameraUtil;
import com.belnenia.yltt.common.util.DateUtil;
import com.belnenia.yltt.common.util.MD5;
import com.belnenia.yltt.common.util.SharedPrefUtils;
import com.belnenia.yltt.entity.PicUrlInfo;
import com.belnenia.yltt.entity.UserInfo;
import com.belnenia.yltt.interfaces.YiliaotoutiaoApi;
import com.belnenia.yltt.network.RetrofitUtils;
import com.belnenia.yltt.service.DbService;

import java.io.File;
import java.util.ArrayList;

import retrofit.mime.TypedFile;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class RenZhengActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.head_layout_tv)
    protected TextView mTvTitle;
    @BindView(R.id.gridView)
    protected GridView gridView1;
    @BindView(R.id.head_layout_right_tv)
    TextView headLayoutRightTv;
    @BindView(R.id.gridView2)
    GridView gridView2;
    @BindView(R.id.submit_button)
    Button submitButton;
    /**
     * Request codes matched in onActivityResult. REQUEST_CODE_CROP is used for gallery picks; no
     * crop step appears here.
     */
    private final static int SEL_PAI_ZHAO = 1;
    private final static int REQUEST_CODE_CROP = 2;

    /**
     * Output file for the next camera shot; a new name is made for each pick.
     */
    private File cameraFile;
    private String userId;
    /**
     * The grid that will receive the next compressed image. addImage sets it before the picker
     * opens.
     */
    private BeautyImageAdapter currentAdapter;
    private BeautyImageAdapter adapter1;
    private BeautyImageAdapter adapter2;
    /**
     * Taken once in onCreate; submit reads its token.
     */
    private UserInfo user;
    /**
     * Request parameters, filled on the UI thread at submit and read by the upload thread.
     */
    private String secret;
    private String token;
    private String ver;
    private String device_type;
    private String device_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = getCurrentUser();
        initView();
        // Restoring must follow initView so adapter1 and adapter2 exist to be chosen from. The
        // adapters themselves start empty again; only the file and the grid choice come back.
        if (savedInstanceState != null) {
            cameraFile = (File) savedInstanceState.getSerializable("cameraFile");
            currentAdapter = savedInstanceState.getBoolean("currentIsAdapter2") ? adapter2 : adapter1;
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("cameraFile", cameraFile);
        // A Bundle cannot hold an adapter, so a reference comparison records which of the two
        // grids was active.
        outState.putBoolean("currentIsAdapter2", currentAdapter == adapter2);
    }

    private void initView() {
        setContentView(R.layout.activity_renzhen);
        ButterKnife.bind(this);
        mTvTitle.setText("身份认证");
        submitButton.setOnClickListener(this);
        adapter1 = new BeautyImageAdapter(this);
        gridView1.setAdapter(adapter1);

        adapter2 = new BeautyImageAdapter(this);
        gridView2.setAdapter(adapter2);
    }

    /**
     * Reached only through onNewIntent. Both extras must be present, but only the sendmsg file is
     * used, added to the first grid.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra("sendmsg") && intent.hasExtra("serverurl")) {
            File sendmsg = (File) intent.getSerializableExtra("sendmsg");
            if (sendmsg != null)
                adapter1.addImage(sendmsg);

        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets getIntent in initData see the new extras.
        setIntent(intent);
        initData();
    }

    /**
     * Records which grid asked for an image, then offers camera (0), gallery (1) or cancel (2).
     * The themed AlertDialog constructor needs API 11, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public void addImage(BeautyImageAdapter that) {
        currentAdapter = that;
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("添加图片")
                .setItems(new String[]{"拍照", "从相册中选择", "取消"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {
                        switch (i) {

                            case 0:
                                // If external storage is not mounted, a toast is shown and no
                                // picker is launched.
                                if (getImageFilePath()) {
                                    Intent intentFromCapture = new Intent(
                                            MediaStore.ACTION_IMAGE_CAPTURE);
                                    Uri uri = Uri.fromFile(cameraFile);
                                    // With EXTRA_OUTPUT set, the camera writes the photo to
                                    // cameraFile and returns no image data; onActivityResult reads
                                    // the path from cameraFile.
                                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri); // 将拍摄的照片保存到指定URI
                                    startActivityForResult(intentFromCapture, SEL_PAI_ZHAO);
                                }
                                break;
                            case 1:
                                if (getImageFilePath()) {
                                    Intent intentFromGallery = new Intent(Intent.ACTION_GET_CONTENT);// 打开相册
                                    intentFromGallery.setType("image/*"); // 设置文件类型
                                    // The gallery result is taken from the returned data Uri, not
                                    // from cameraFile.
                                    intentFromGallery.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                                    startActivityForResult(intentFromGallery, REQUEST_CODE_CROP);
                                }
                                break;
                            case 2:
                                di.dismiss();
                                break;
                        }
                    }
                }).show();
    }

    private boolean getImageFilePath() { // 返回false说明SD卡不存在
        boolean isSuccess = false;
        if (!isExitsSdcard()) {
            Toast.makeText(getApplicationContext(), "SD卡不存在，不能拍照", Toast.LENGTH_SHORT).show();
        } else {
            // Public DCIM folder, named by the current time in milliseconds plus ".jpg".
            cameraFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), System.currentTimeMillis() + ".jpg");
            isSuccess = true;
        }
        return isSuccess;
    }

    public static boolean isExitsSdcard() {
        // True only for the MEDIA_MOUNTED state, so a read-only mount also counts as absent.
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case SEL_PAI_ZHAO: // 拍照
                if (resultCode == RESULT_OK) {
                    setPicture(cameraFile.getAbsolutePath());
                }
                break;
            case REQUEST_CODE_CROP:// 打开相册
                if (resultCode == RESULT_OK && data != null) {
                    // Resolves the returned content Uri to a file path through CameraUtil before
                    // compressing.
                    String absolutePath = CameraUtil.getImageAbsolutePath(this, data.getData());
                    setPicture(absolutePath);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Luban compresses asynchronously into the app cache directory; ignoreBy(100) skips files
     * under 100 KB. onSuccess adds the result to whatever currentAdapter is when compression
     * finishes. onError adds nothing.
     */
    private void setPicture(String absolutePath) {

        Luban.with(this)
                .load(absolutePath)
                .ignoreBy(100)
                .setTargetDir(getCacheDir().getAbsolutePath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // 压缩开始前调用，可以在方法内启动 loading UI
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        currentAdapter.addImage(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用

                    }
                }).launch();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.submit_button:
                ArrayList<File> images1 = adapter1.getImages();
                ArrayList<File> images2 = adapter2.getImages();
                // Both grids need at least one image; only the first empty one is reported.
                if (images1.size() == 0) {
                    showToast("执业证书不能为空");
                } else if (images2.size() == 0) {
                    showToast("半身照不能为空");
                } else {
                    ver = String.valueOf(21);
                    device_type = "Android";
                    device_code = AppConfig.DEVICE_CODE();
                    // Hash of the device code, the current time string and a fixed suffix,
                    // computed once for all uploads in this submit.
                    secret = MD5.getMD5(AppConfig.DEVICE_CODE() + DateUtil.getCurrentTime2() + "YOUR_SECRET_SALT");
                    // Token comes from the logged-in user, otherwise from the stored "UnLoginUser"
                    // object. If neither exists, token keeps its earlier value.
                    if (user != null) {
                        token = user.getToken();
                    } else {
                        UserInfo unLoginUser = SharedPrefUtils.getObj(this, "UnLoginUser", UserInfo.class);
                        if (unLoginUser != null)
                            token = unLoginUser.getToken();
                    }
                    UserInfo loginUser = getCurrentUser();
                    // userId is null when no user is logged in.
                    userId = loginUser != null ? loginUser.getId() : null;
                    showDialog();
                    // The Retrofit calls block, so they run on a separate thread; results go back
                    // to the UI through runOnUiThread.
                    new Thread() {
                        @Override
                        public void run() {
                            StringBuilder work_imgs = new StringBuilder();
                            StringBuilder idcard_imgs = new StringBuilder();
                            PicUrlInfo sendmsg = null;
                            YiliaotoutiaoApi api = RetrofitUtils.createApi(YiliaotoutiaoApi.class);
                            // One try covers every upload and the final request, so any failure
                            // skips the rest. sendmsg then stays null and the failure toast shows.
                            try {
                                for (File image : images1) {
                                    PicUrlInfo picUrlInfo = api.uploadImages(ver, device_type, device_code, secret, token, userId,
                                            new TypedFile("image/*", image));
                                    // Each URL is followed by a comma, so two uploads give "a,b,"
                                    // with a trailing comma.
                                    work_imgs.append(picUrlInfo.url).append(",");
                                }
                                for (File image : images2) {
                                    PicUrlInfo picUrlInfo = api.uploadImages(ver, device_type, device_code, secret, token, userId,
                                            new TypedFile("image/*", image));
                                    idcard_imgs.append(picUrlInfo.url).append(",");
                                }
                                sendmsg = api.sendmsgtuwen(RetrofitUtils.getPublicParams(), userId, work_imgs.toString(),
                                        idcard_imgs.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // An effectively final copy is needed for the anonymous Runnable to
                            // capture it.
                            PicUrlInfo finalSendmsg = sendmsg;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    closeDialog();
                                    if (finalSendmsg != null && finalSendmsg.status.equals("1")) {
                                        AlertDialog.Builder dialog = new AlertDialog.Builder(RenZhengActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                                        dialog.setTitle("恭喜您提交成功！我们将在3~5个工作日内完成审核，请耐心等待。");
                                        dialog.setPositiveButton("好", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                UserInfo currentUser = getCurrentUser();
                                                // State 3 is written to the local database so later
                                                // reads of the current user show the pending review.
                                                currentUser.setIs_authentication(3);
                                                DbService.getInstance().updateUserDto(currentUser);
                                                Intent intent = new Intent(RenZhengActivity.this, ShenHeZhuangTaiActivity.class);
                                                startActivity(intent);
                                                // Closing the form means back from the status screen
                                                // does not return here.
                                                finish();
                                            }
                                        });
                                        dialog.show();
                                    } else {
                                        showToast("提交失败，请重试！");
                                    }
                                }
                            });

                        }
                    }.start();

                }
                break;
        }
    }
}
