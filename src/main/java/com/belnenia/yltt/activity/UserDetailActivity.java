/*
 * Shows the signed-in user's profile and lets them change the avatar, nickname, sex, intro,
 * region, industry tag and phone, or log out. Each row opens a picker or editor screen with its
 * own request code, and onActivityResult applies what comes back. Most edits update the local user
 * record through DbService and send the new value with getHttpData; server replies come back
 * through refresh, keyed by the same operation codes. A new avatar goes through a permission
 * check, the camera or gallery, a clip screen, compression and upload before it is shown. Region
 * changes arrive as a local broadcast rather than as an activity result.
 */
package com.belnenia.yltt.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.belnenia.yltt.Constant;
import com.belnenia.yltt.MyApplication;
import com.belnenia.yltt.R;
import com.belnenia.yltt.common.util.AppUtils;
import com.belnenia.yltt.common.util.GildeImageLoader;
import com.belnenia.yltt.common.util.ImageUtils;
import com.belnenia.yltt.common.util.LogUtil;
import com.belnenia.yltt.common.util.NotifycationUtil;
import com.belnenia.yltt.common.util.StatisticsConfig;
import com.belnenia.yltt.common.util.StringUtil;
import com.belnenia.yltt.common.view.CommonDialog;
import com.belnenia.yltt.entity.AllTags;
import com.belnenia.yltt.entity.BaseInfo;
import com.belnenia.yltt.entity.CityInfo;
import com.belnenia.yltt.entity.FatherTag;
import com.belnenia.yltt.entity.UserInfo;
import com.belnenia.yltt.service.DbService;
import com.belnenia.yltt.service.task.BaseHttpAsyncTask;
import com.belnenia.yltt.service.task.GetBaseInfoTask;
import com.orhanobut.logger.Logger;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 用户详细信息页面
 */
public class UserDetailActivity extends BaseActivity implements View.OnClickListener, PermissionListener {

    /**
     * Request codes for AndPermission only; onSucceed and onFailed match them to choose between
     * the camera and the gallery.
     */
    private static final int PERMISSION_STORGE = 998;
    private static final int PERMISSION_CAMERA = 999;
    /**
     * Local broadcast action for a region change; the sender puts only the area id in the "area"
     * extra, and the receiver works out the city and province from it.
     */
    public static final String COM_CHANGE_USER_CITY = "com.change.user.city";

    private TextView mHeaderTitle, mTvNickName;
    private TextView mTvSex;
    private ImageView mUserImg;
    private RelativeLayout mRlUserInfo, mRlNickname, mRlLogout,
            mRlAddress, mRlSex,
            mRlPhone;
    private TextView mTvPhone, mTvDescription,mTvAddress;
    private TextView industryname;

    private PopupWindow pop;
    private LinearLayout popLayout;

    /**
     * Request codes for startActivityForResult; the values 0–5, 10, 11 and 302 are all different,
     * so the switch in onActivityResult can tell each result apart.
     */
    private static final int PHOTOZOOM = 0; // 相册
    private static final int PHOTOTAKE = 1; // 拍照
    private static final int IMAGE_COMPLETE = 2; // 结果

    /**
     * Holds the clipped image path from the IMAGE_COMPLETE result until refresh case 18 uses it to
     * show the new icon and to broadcast it.
     */
    private String upLoadPath;
    private static final int UPDATE_NICK_NAME = 3;
    private static final int UPDATE_SEX = 4;
    private static final int UPDATE_ADDRESS = 5;
    //修改手机号
    private static final int REQUEST_ADD_MOBILE = 302;
    //修改个人简介
    private static final int  UPDATE_INTRO=10;
    //修改职位标签
    private static final int  UPDATE_USERTAG=11;

    /**
     * Filled in InitUserData and again in setUserTag; the REQUEST_ADD_MOBILE result reads the
     * phone number from this field.
     */
    private UserInfo userInfo;

    /**
     * photoSaveName is set just before the camera starts and read in the PHOTOTAKE result to
     * rebuild the photo's file path.
     */
    private String userSex, photoSaveName;

    private BroadcastReceiver mReceiver;
    private LocalBroadcastManager mBroadCastManager;

    /**
     * Region ids set by the receiver: city is the area's parent_id and province is the city's
     * parent_id.
     */
    private String province, city, area;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be found before InitUserData fills them. The receiver is registered after
        // that, so a broadcast can only reach views that already exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
        initView();
        InitUserData();
        initReceiver();
        overridePendingTransition(R.anim.enter_righttoleft, R.anim.noanim);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initReceiver, so the receiver stops getting events once
        // the screen is gone.
        unregisterReceiver();
    }

    private void initView() {
        mHeaderTitle = (TextView) findViewById(R.id.head_layout_tv);
        mHeaderTitle.setText("个人资料");
        mRlUserInfo = (RelativeLayout) findViewById(R.id.rl_user_info);
        mUserImg = (ImageView) findViewById(R.id.iv_user_img);
        mRlNickname = (RelativeLayout) findViewById(R.id.rl_nickname);
        mTvNickName = (TextView) findViewById(R.id.tv_nickname);
        industryname = (TextView)findViewById(R.id.industryname);
        mRlPhone = (RelativeLayout) findViewById(R.id.rl_phone);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mRlLogout = (RelativeLayout) findViewById(R.id.rl_logout);
        mRlSex = (RelativeLayout) findViewById(R.id.rl_sex);
        mRlAddress = (RelativeLayout) findViewById(R.id.rl_address);
        mTvSex = (TextView) findViewById(R.id.tv_sex);
        mTvDescription=(TextView)findViewById(R.id.usercenter_layout11_tv);
        mTvAddress=(TextView)findViewById(R.id.tv_address);
        // Every clickable row uses this activity as its listener; onClick picks the action by view
        // id.
        findViewById(R.id.usercenter_layout11).setOnClickListener(this);
        mRlSex.setOnClickListener(this);
        mRlAddress.setOnClickListener(this);
        mRlUserInfo.setOnClickListener(this);
        mRlLogout.setOnClickListener(this);
        industryname.setOnClickListener(this);
        mRlNickname.setOnClickListener(this);
        mRlPhone.setOnClickListener(this);
    }

    private void InitUserData() {
        // If there is no current user, every field keeps its layout default.
        userInfo = getCurrentUser();
        if (userInfo != null) {
            mTvNickName.setText(userInfo.getNickname());
            setMobile(userInfo.getMobile());
            GildeImageLoader.loadUserIcon(this, mUserImg, userInfo.getUsericon());
            if (!TextUtils.isEmpty(userInfo.getSex())) {
                // Any stored sex other than "male" is shown as 女.
                mTvSex.setText(userInfo.getSex().equals("male") ? "男" : "女");
            }
            mTvDescription.setText(userInfo.getDescription());

            // Region ids are looked up in the local database and joined with two spaces. A city or
            // area is skipped only when its name equals the whole text built so far. For example,
            // province 北京 and city 北京 give "北京", and area 朝阳 then gives "北京  朝阳".
            String address = "";
            if (!TextUtils.isEmpty(userInfo.getProvince())) {
                CityInfo city = DbService.getInstance().selectOneCityDto(userInfo.getProvince());
                if (city!=null){
                    address +=  city.region_name;
                }
            }
            if (!TextUtils.isEmpty(userInfo.getCity())) {
                CityInfo city = DbService.getInstance().selectOneCityDto(userInfo.getCity());
                if (city !=null && !address.equals(city.region_name)) {
                    address += "  "+city.region_name;
                }
            }
            if (!TextUtils.isEmpty(userInfo.getArea())) {
                CityInfo city = DbService.getInstance().selectOneCityDto(userInfo.getArea());
                if (city !=null && !address.equals(city.region_name)) {
                    address += "  "+city.region_name;
                }
            }
            // If no id resolves to a region, the address view keeps its default text.
            if (!TextUtils.isEmpty(address)) {
                mTvAddress.setText(address);
            }
            // Profession and job are joined with a space. When both parts come out empty, the text
            // " " trims to "", so 未设置 is shown.
            String name = StringUtil.returnNull(userInfo.getProfessionName())+" "+StringUtil.returnNull(userInfo.getJobName());
            //行业没有名字显示 未设置
            industryname.setText(name.trim().equals("")?"未设置":name);
        }
    }

    private void initReceiver() {
        mBroadCastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(COM_CHANGE_USER_CITY);
        // Handles a region pick in five steps: derive the parent ids, rebuild the address text,
        // save to the local user, then send the change to the server.
        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(COM_CHANGE_USER_CITY)) {
                    area = intent.getStringExtra("area");
                    // Walks up from the area: the area's parent_id is the city id, and the city's
                    // parent_id is the province id.
                    CityInfo areaDto = DbService.getInstance().selectOneCityDto(area);
                    city = areaDto.parent_id;
                    CityInfo cityDto = DbService.getInstance().selectOneCityDto(city);
                    province = cityDto.parent_id;

                    String address = "";
                    if (!TextUtils.isEmpty(province)) {
                        // This local variable has the same name as the field, so the field is
                        // reached as UserDetailActivity.this.province.
                        CityInfo province = DbService.getInstance().selectOneCityDto(UserDetailActivity.this.province);
                        if (province!=null){
                            address +=  province.region_name;
                        }
                    }
                    // As in InitUserData, a name is skipped only when it equals the full address
                    // built so far.
                    if (!TextUtils.isEmpty(city) &&!address.equals(cityDto.region_name)) {
                        address +=  "  "+cityDto.region_name;
                    }
                    if (!TextUtils.isEmpty(area)&&!address.equals(areaDto.region_name)) {
                        address+=  "  "+areaDto.region_name;
                    }

                    if (!TextUtils.isEmpty(address)){
                        mTvAddress.setText(address);
                    }

                    // Saved locally before the server call, so later getCurrentUser calls already
                    // see the new region.
                    UserInfo userInfo = getCurrentUser();
                    if (userInfo != null) {
                        userInfo.setProvince(province);
                        userInfo.setCity(city);
                        userInfo.setArea(area);
                        DbService.getInstance().insertUserInfo(userInfo);
                    }

                    LinkedHashMap<String, String> map = getHttpDataMap();
                    map.put("province", province);
                    map.put("city", city);
                    map.put("area", area);
                    // Sent with operation code 16. refresh has no case for 16, so the reply is not
                    // acted on in this screen.
                    getHttpData(map, 16, false);
                } else if ("action_user_name_changed".equals(action)) {
                    UserInfo dto = getCurrentUser();
                    mTvNickName.setText(dto.getNickname());
                }
            }
        };
        mBroadCastManager.registerReceiver(mReceiver, filter);
    }

    private void unregisterReceiver() {
        // Guards the case where initReceiver never set the manager.
        if (mBroadCastManager != null) {
            mBroadCastManager.unregisterReceiver(mReceiver);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.usercenter_layout11://修改个人简介
                goUpdateIntro();
                break;
            case R.id.rl_nickname:
                changeNickname();
                break;
            case R.id.rl_user_info:
                changeUserImg();
                break;
            case R.id.rl_sex:
                changeSex();
                break;
            case R.id.industryname://改所属行业
                //请求标签数据
                ArrayList<FatherTag> fatherTags = (ArrayList<FatherTag>) MyApplication.hashMap.get("fatherTags");
                if (null != fatherTags) {
                    //所有标签已经有数据,跳转到我的标签页面
                    setIndustryName();
                } else {
                    //请求所有标签数据
                    LinkedHashMap<String, String> map = MyApplication.getHttpDataMap();
                    getHttpData(map,93);
                }

                break;
            case R.id.rl_phone:
                //统计事件
                StatisticsConfig.doEvent(mContext,StatisticsConfig.MINE_LOG_PAGE_WECHAT_Y_Y_BD);
                //绑定手机号
                Intent intent = new Intent(UserDetailActivity.this, ModificationTelNnmberActivity.class);
                startActivityForResult(intent,REQUEST_ADD_MOBILE);
                break;
            case R.id.rl_address:
                changeAddress();
                break;
            case R.id.rl_logout:
                logout();
                break;
        }
    }


    private void goUpdateIntro() {
        // UserForUpdateInfoActivity edits several fields and is told which by "type": 0 is
        // nickname, 1 is sex, 3 is intro.
        Intent it = new Intent(mContext, UserForUpdateInfoActivity.class);
        it.putExtra("type",3);
        // A null or empty intro is passed to the editor as "".
        String intro = getCurrentUser().getDescription();
        if(TextUtils.isEmpty(intro))
            intro = "";
        it.putExtra("content", intro);
        startActivityForResult(it, UPDATE_INTRO);
    }

    private void changeAddress() {
        Intent it = new Intent(mContext, UserForUpdateCityActivity.class);
        // onActivityResult has no UPDATE_ADDRESS case; in this screen the shown address changes
        // only through the COM_CHANGE_USER_CITY receiver.
        it.putExtra("parentId", "1");
        startActivityForResult(it, UPDATE_ADDRESS);
    }

    private void changeSex() {
        Intent it = new Intent(mContext, UserForUpdateInfoActivity.class);
        it.putExtra("type", 1);
        // The current value is read back from the label; any text other than 男, including an unset
        // label, is sent as "female".
        it.putExtra("content", mTvSex.getText().toString().equals("男") ? "male" : "female");
        startActivityForResult(it, UPDATE_SEX);
    }

    private void changeNickname() {
        Intent it = new Intent(mContext, UserForUpdateInfoActivity.class);
        it.putExtra("type", 0);
        // The editor starts with the nickname shown now; a non-empty result is handled under
        // UPDATE_NICK_NAME.
        it.putExtra("content", mTvNickName.getText().toString());
        startActivityForResult(it, UPDATE_NICK_NAME);
    }

    private void setIndustryName(){
        Intent it = new Intent(mContext, UserTagListActivity.class);
        // After the tag list closes with RESULT_OK, setUserTag reads the current user again to
        // show the new industry.
        it.putExtra("initSelect",false);
        startActivityForResult(it, UPDATE_USERTAG);
    }

    public void logout() {
        // Both buttons' listeners read the CommonDialog from the clicked view's tag and dismiss it
        // themselves.
        AppUtils.showNoTitleDialog(UserDetailActivity.this, "您确定要退出当前账号吗?", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonDialog dialog = (CommonDialog) v.getTag();
                dialog.dismiss();
                //退出环信IM
                EMClient.getInstance().logout(false);

                // 注销极光推送
                new GetBaseInfoTask(new BaseHttpAsyncTask.HttpCallBack() {
                    @Override
                    public void onSuccess(BaseInfo dto) {
                        Logger.i("向服务器发请求取消Jpush RegistrationId 的绑定　onSuccess");
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        Logger.i("向服务器发请求取消Jpush RegistrationId 的绑定　onError" + errorMsg);
                    }

                    @Override
                    public String getProtocol() {
                        return "/?s=Accounts/logout";
                    }

                    @Override
                    public LinkedHashMap<String, String> getParams(LinkedHashMap map) {
                        return map;
                    }
                }).execute();


                // Marked unbound right away, before the delayed database clear.
                DbService.getInstance().changeJpushBindStatus(false);

                // 延迟清除数据库并通知退出登录
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        DbService.getInstance().clearDb();
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.belnenia.receiver.message.has.read"));

                        NotifycationUtil.getInstance().initNotifyCount();

                        Intent it = new Intent("com.ylh.logout_success");
                        LocalBroadcastManager.getInstance(mContext)
                                .sendBroadcast(it);

                        // 无动画关闭页面
                        noAnimationFinish();
                        showToast("注销成功");
                    }
                }, 100);

            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonDialog dialog = (CommonDialog) v.getTag();
                dialog.dismiss();
            }
        });
    }

    private void changeUserImg() {
        // The popup is built once and reused; later calls only replay the animation and show it.
        if (pop == null) {
            pop = new PopupWindow(this);
            View view = this.getLayoutInflater().inflate(R.layout.photo_popupwindows, null);
            popLayout = (LinearLayout) view.findViewById(R.id.ll_popup);
            pop.setWidth(LayoutParams.MATCH_PARENT);
            pop.setHeight(LayoutParams.WRAP_CONTENT);
            // An empty background drawable is set so the popup can be dismissed by touching
            // outside it.
            BitmapDrawable bd=new BitmapDrawable();
            pop.setBackgroundDrawable(bd);
            pop.setFocusable(true);
            pop.setOutsideTouchable(true);
            pop.setContentView(view);

            RelativeLayout parent = (RelativeLayout) view
                    .findViewById(R.id.parent);
            Button bt1 = (Button) view
                    .findViewById(R.id.item_popupwindows_camera);
            Button bt2 = (Button) view
                    .findViewById(R.id.item_popupwindows_Photo);
            Button bt3 = (Button) view
                    .findViewById(R.id.item_popupwindows_cancel);
            // Tapping the area around the buttons dismisses the popup like Cancel does.
            parent.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    pop.dismiss();
                    popLayout.clearAnimation();

                }
            });
            // The camera and album buttons only ask for permission; the actual launch happens in
            // onSucceed once access is granted.
            bt1.setOnClickListener(new View.OnClickListener() {

                public void onClick(View arg0) {
                    requestCameraPermission();//这里进行对相机的获取
                }
            });
            bt2.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    requestStorgePermission();//这里进行对手机内存的存取
                }
            });
            bt3.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    pop.dismiss();
                    popLayout.clearAnimation();

                }
            });
        }
        // The slide-in animation is restarted on each show and cleared again on each dismiss.
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.activity_translate_in);
        popLayout.startAnimation(animation);
        pop.showAtLocation(mUserImg, Gravity.BOTTOM, 0, 0);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK, such as a cancelled editor or camera, are ignored
        // entirely.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTOZOOM:
                    if (data != null) {
                        // The picked content Uri is turned into a file path; an empty path gets a
                        // toast asking for album permission instead of opening the clip screen.
                        String path = ImageUtils.getPath(mContext, data.getData());
                        if(TextUtils.isEmpty(path)){
                            showToast("请开启手机相册权限");
                        }else{
                            Intent intent = new Intent(UserDetailActivity.this, AboutMeUserCenterClipActivity.class);
                            intent.putExtra("path", path);
                            startActivityForResult(intent, IMAGE_COMPLETE);
                        }
                    }
                    break;
                case PHOTOTAKE:
                    Intent intent = new Intent(UserDetailActivity.this, AboutMeUserCenterClipActivity.class);
                    // The camera wrote to the file named in onCameraBtnClicked through
                    // EXTRA_OUTPUT, so the path is rebuilt from photoSaveName rather than read
                    // from data.
                    intent.putExtra("path", Constant.SD_CACHE_PATH + photoSaveName);
                    startActivityForResult(intent, IMAGE_COMPLETE);
                    break;
                case IMAGE_COMPLETE:
                    // The clip screen returns the cropped file in "path", which is then compressed
                    // and uploaded.
                    upLoadPath = data.getStringExtra("path");
                    upLoadPic(upLoadPath);
                    break;
                case UPDATE_NICK_NAME:
                    if (data != null && !TextUtils.isEmpty(data.getStringExtra("content"))) {
                        mTvNickName.setText(data.getStringExtra("content"));
                        // Only the label changes and a broadcast goes out; this case does not
                        // write the local user record.
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.change.userinfo.for.aboutme"));
                    }
                    break;
                case UPDATE_SEX:
                    if (data != null && !TextUtils.isEmpty(data.getStringExtra("content"))) {
                        // Stored on the local user and then sent with upLoadUserInfo under code
                        // 13.
                        userSex = data.getStringExtra("content");
                        mTvSex.setText("male".equals(userSex) ? "男" : "女");
                        UserInfo userInfo = getCurrentUser();
                        if (userInfo != null) {
                            userInfo.setSex(userSex);
                            DbService.getInstance().insertUserInfo(userInfo);
                        }

                        LinkedHashMap<String, String> map = getHttpDataMap();
                        map.put("sex", userSex);
                        upLoadUserInfo(map);
                    }
                    break;
                case UPDATE_INTRO://修改个人简介
                    // An empty intro leaves the label as it was but is still stored locally and
                    // sent with code 75.
                    if (data != null){
                        String intro = data.getStringExtra("content");
                        if(!TextUtils.isEmpty(intro)){
                            mTvDescription.setText(intro);
                        }
                        UserInfo userInfo = getCurrentUser();
                        if (userInfo != null) {
                            userInfo.setDescription(intro);
                            DbService.getInstance().insertUserInfo(userInfo);
                        }

                        LinkedHashMap<String, String> map = getHttpDataMap();
                        map.put("description", intro);
                        getHttpData(map,75,false);
                    }
                    break;
                case UPDATE_USERTAG://修改我的标签
                        // The tag screen's own result data is not read; setUserTag shows whatever
                        // the current user now holds.
                        setUserTag();
                    break;
                case REQUEST_ADD_MOBILE:
                    // Shows the number again, masked, using the userInfo field.
                    setMobile(userInfo.getMobile());
                    break;
            }
        }
    }

    /**
     * Sends profile fields with operation code 13; refresh has no case for 13.
     */
    private void upLoadUserInfo(LinkedHashMap<String, String> map) {
        getHttpData(map, 13, false);
    }

    @Override
    public void refresh(Object... param) {
        super.refresh(param);
        try {
            int operType = (Integer) param[0];
            Object obj = param[1];
            closeDialog();
            switch (operType) {
                case 18:
                    if (obj != null) {
                        UserInfo dto = (UserInfo) obj;
                        // In both the avatar and intro cases, a status of "1" is treated as
                        // success and anything else as an error message.
                        if ("1".equals(dto.getStatus())) {
                            UserInfo user = getCurrentUser();
                            if (user != null) {
                                user.setUsericon(dto.getUsericon());
                                DbService.getInstance().insertUserInfo(user);
                            }
                            // Shows the local clipped file rather than a server URL, and
                            // broadcasts the same local path.
                            GildeImageLoader.loadUserImage(this, mUserImg, upLoadPath);
                            Intent it = new Intent("com.change.userPic.for.aboutme");
                            it.putExtra("userPic", upLoadPath);
                            LocalBroadcastManager.getInstance(mContext)
                                    .sendBroadcast(it);
                        } else {
                            showToast(dto.getErrmsg());
                        }
                    } else {
                        showToast(R.string.http_no_net_tip);
                    }
                    break;
                case 93://获得所有标签列表
                    AllTags dt = (AllTags) param[1];
                    // A null result or a null tag list shows the no-network toast and caches
                    // nothing.
                    if (dt == null || (dt != null && dt.getFatherTag() == null)) {
                        showToast(R.string.http_no_net_tip);
                    } else {
                        ArrayList<FatherTag> fatherTags = (ArrayList<FatherTag>) dt.getFatherTag();
                        MyApplication.hashMap.put("fatherTags", fatherTags);
                        setIndustryName();
                    }
                    break;
                case 75://上传用户简介/说明
                    if (obj != null) {

                        UserInfo dto = (UserInfo) obj;

                        if ("1".equals(dto.getStatus())) {

                            LogUtil.e("上传信息成功");

                            // Broadcasts the description the server sent back, not the text typed
                            // locally.
                            Intent it = new Intent("action_user_intor_changed");
                            it.putExtra("intro", dto.getDescription());
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(it);

                        } else {
                            LogUtil.e(dto.getErrmsg());
                        }
                    } else {
                        LogUtil.e(getString(R.string.http_no_net_tip));
                    }
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void upLoadPic(String path) {
        // An empty path skips the upload entirely.
        if (!TextUtils.isEmpty(path)) {
            // A compressed copy is sent as "upFile" with code 18; refresh case 18 handles the
            // reply.
            String compressPath = ImageUtils.compressImage(mContext, path);
            LinkedHashMap<String, String> map = getHttpDataMap();
            map.put("upFile", compressPath);
            getHttpData(map, 18);
        }
    }

    private void setMobile(String mobile){
        // Only 11-character numbers are masked, for example "13812345678" becomes "138****5678";
        // any other value leaves the view and its background unchanged.
        if(!TextUtils.isEmpty(mobile)&&mobile.length()==11){
            mTvPhone.setText(String.format("%s****%s",mobile.substring(0,3),mobile.substring(7,mobile.length())));
            mRlPhone.setBackgroundColor(Color.WHITE);
        }
    }
    private void setUserTag(){
        // The field is refreshed so the industry label uses the latest stored profession and job.
        userInfo = getCurrentUser();
        String name = StringUtil.returnNull(userInfo.getProfessionName())+" "+StringUtil.returnNull(userInfo.getJobName());
        //行业没有名字显示 未设置
        industryname.setText(name.trim().equals("")?"未设置":name);
    }

    // 打开相册
    private void onAlbumBtnClicked() {
        // Opens a picker for images; the chosen Uri comes back under PHOTOZOOM.
        Intent openAlbumIntent = new Intent();
        openAlbumIntent.setAction(Intent.ACTION_GET_CONTENT);
        openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(openAlbumIntent, PHOTOZOOM);
        pop.dismiss();
        popLayout.clearAnimation();
    }

    // 打开相机拍照
    private void onCameraBtnClicked() {
        // A timestamp name such as "1700000000000.png" is kept in the field so the PHOTOTAKE
        // result can find the file.
        photoSaveName = System.currentTimeMillis() + ".png";
        Uri imageUri = Uri.fromFile(new File(Constant.SD_CACHE_PATH, photoSaveName));
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        openCameraIntent.putExtra("orientation", 0);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(openCameraIntent, PHOTOTAKE);
        // The popup closes only after the camera intent has been started.
        pop.dismiss();
        popLayout.clearAnimation();
    }

    private void requestStorgePermission() {
        // Both storage permissions are requested together; onSucceed and onFailed see them under
        // one request code.
        AndPermission.with(this)
                .requestCode(PERMISSION_STORGE)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .send();
    }

    private void requestCameraPermission(){
        AndPermission.with(this)
                .requestCode(PERMISSION_CAMERA)
                .permission(Manifest.permission.CAMERA)
                .send();
    }

    @Override
    public void onSucceed(int requestCode) {
        // On success the matching source opens straight away, so one tap on the button is enough.
        if(requestCode==PERMISSION_CAMERA){
            Toast.makeText(this, "获取相机权限成功", Toast.LENGTH_SHORT).show();
            onCameraBtnClicked();
        }else if(requestCode==PERMISSION_STORGE){
            Toast.makeText(this, "获取照片、媒体内容和文件权限成功", Toast.LENGTH_SHORT).show();
            onAlbumBtnClicked();
        }
    }

    @Override
    public void onFailed(int requestCode) {
        if(requestCode==PERMISSION_CAMERA){
            // When the system would still show a rationale, a toast is enough; otherwise a dialog
            // tells the user to grant the permission in settings.
            if (AndPermission.getShouldShowRationalePermissions(this, Manifest.permission.CAMERA)) {
                Toast.makeText(this, "获取相机权限失败", Toast.LENGTH_SHORT).show();
            } else {
                new AlertDialog.Builder(this)
                        .setTitle("友好提醒")
                        .setMessage("您已拒绝了相机权限，并且下次不再提示，如果你要继续使用此功能，请在设置中为我们授权相机和存储权限。！")
                        .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .show();
            }
        }else if(requestCode==PERMISSION_STORGE){
            if (AndPermission.getShouldShowRationalePermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Toast.makeText(this, "获取照片、媒体内容和文件权限失败", Toast.LENGTH_SHORT).show();
            } else {
                new AlertDialog.Builder(this)
                        .setTitle("友好提醒")
                        .setMessage("您已拒绝了获取照片、媒体内容和文件权限，并且下次不再提示，如果你要继续使用此功能，请在设置中为我们授权相机和存储权限。！")
                        .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the system result to AndPermission, which then calls onSucceed or onFailed on
        // this activity as the listener.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults, this);
    }
}
