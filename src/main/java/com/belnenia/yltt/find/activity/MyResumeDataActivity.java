/*
 * Edits the resume's personal details and avatar. onCreate prefills name, work years and birth
 * date from the "myResumeMode" extra, and the avatar from "usericon". A save click posts the four
 * text fields and closes the screen on success. The avatar goes through three steps: a gallery
 * pick, the crop activity, then a compressed upload as task 200. Its reply arrives in refresh,
 * which updates the locally stored user.
 */
package com.belnenia.yltt.find.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.AboutMeUserCenterClipActivity;
import com.belnenia.yltt.activity.BaseActivity;
import com.belnenia.yltt.common.util.GildeImageLoader;
import com.belnenia.yltt.common.util.ImageUtils;
import com.belnenia.yltt.entity.ArrJobuserIonfMOde;
import com.belnenia.yltt.entity.MyResumeMode;
import com.belnenia.yltt.entity.UserInfo;
import com.belnenia.yltt.interfaces.YiliaotoutiaoApi;
import com.belnenia.yltt.network.RetrofitUtils;
import com.belnenia.yltt.service.DbService;

import java.util.LinkedHashMap;

import retrofit.client.Response;

/**
 * 简历个人资料：头像（相册 → 裁剪 → 任务 200，结果以 18 回到 refresh）、姓名、工作年限、出生年月、微信
 */
public class MyResumeDataActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes for the gallery pick and the crop result; onActivityResult tells the two steps
     * apart by them.
     */
    private static final int PHOTOZOOM = 0;
    private static final int IMAGE_COMPLETE = 1;

    private ImageView mIvIcon;
    private EditText mEtName, mEtWorkYears, mEtBirth, mEtWeixin;
    /**
     * Cropped file path, kept between the upload request and its reply in refresh, where it is
     * shown as the new avatar.
     */
    private String upLoadPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume_data);
        ((TextView) findViewById(R.id.head_layout_tv)).setText("个人信息");
        TextView save = (TextView) findViewById(R.id.head_layout_right_tv);
        save.setVisibility(View.VISIBLE);
        save.setOnClickListener(this);
        mIvIcon = (ImageView) findViewById(R.id.iv_usericon);
        mIvIcon.setOnClickListener(this);
        mEtName = (EditText) findViewById(R.id.et_realname);
        mEtWorkYears = (EditText) findViewById(R.id.et_work_years);
        mEtBirth = (EditText) findViewById(R.id.et_birth_date);
        mEtWeixin = (EditText) findViewById(R.id.et_weixin);
        GildeImageLoader.loadUserIcon(this, mIvIcon, getIntent().getStringExtra("usericon"));
        MyResumeMode mode = (MyResumeMode) getIntent().getSerializableExtra("myResumeMode");
        // A missing extra or missing info leaves the fields empty. The WeChat field is not
        // prefilled.
        if (mode != null && mode.info != null) {
            mEtName.setText(mode.info.username);
            mEtWorkYears.setText(mode.info.work_years);
            mEtBirth.setText(mode.info.birth_date);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_usericon) {
            Intent it = new Intent(Intent.ACTION_GET_CONTENT);
            it.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(it, PHOTOZOOM);
            return;
        }
        // Any click other than the avatar comes from the header save text, the only other view
        // registered here. The name is required; the other fields may be empty.
        String realname = mEtName.getText().toString().trim();
        if (TextUtils.isEmpty(realname)) {
            showToast("请输入姓名");
            return;
        }
        hiddenKeyBoard();
        RetrofitUtils.createApi(YiliaotoutiaoApi.class).saveuserInfo(RetrofitUtils.getPublicParams(), realname,
                mEtWorkYears.getText().toString().trim(), mEtBirth.getText().toString().trim(), mEtWeixin.getText().toString().trim(),
                new RetrofitUtils.ActivityCallback<ArrJobuserIonfMOde>(this) {
                    @Override
                    public void success(ArrJobuserIonfMOde mode, Response response) {
                        if (mode.status == 1) {
                            showToast("保存成功");
                            // The screen closes only on status 1. Otherwise the server's errmsg is
                            // shown and the edits stay.
                            finish();
                        } else {
                            showToast(mode.errmsg);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result ends both steps of the avatar flow here.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == PHOTOZOOM) {
            String path = ImageUtils.getPath(mContext, data.getData());
            // An empty path means the picked content could not be resolved to a file, so the crop
            // step is skipped.
            if (TextUtils.isEmpty(path)) {
                showToast("请开启手机相册权限");
            } else {
                Intent it = new Intent(this, AboutMeUserCenterClipActivity.class);
                it.putExtra("path", path);
                startActivityForResult(it, IMAGE_COMPLETE);
            }
        } else if (requestCode == IMAGE_COMPLETE) {
            upLoadPath = data.getStringExtra("path");
            // The compressed image is sent as "upFile" in the shared request map. The reply is
            // delivered through refresh rather than a callback here.
            LinkedHashMap<String, String> map = getHttpDataMap();
            map.put("upFile", ImageUtils.compressImage(mContext, upLoadPath));
            getHttpData(map, 200);
        }
    }

    @Override
    public void refresh(Object... param) {
        super.refresh(param);
        closeDialog();
        // Only replies tagged 18 are handled, with param[1] cast to UserInfo. closeDialog above
        // runs for every reply.
        if ((Integer) param[0] == 18) {
            UserInfo dto = (UserInfo) param[1];
            if (dto == null) {
                showToast(R.string.http_no_net_tip);
            } else if ("1".equals(dto.getStatus())) {
                // On success the new icon url is written to the cached user and saved through
                // DbService. The view then shows the local cropped file from upLoadPath.
                UserInfo user = getCurrentUser();
                if (user != null) {
                    user.setUsericon(dto.getUsericon());
                    DbService.getInstance().insertUserInfo(user);
                }
                GildeImageLoader.loadUserIcon(this, mIvIcon, upLoadPath);
            } else {
                showToast(dto.getErrmsg());
            }
        }
    }
}
