/*
 * Loads one previously published listing by the "id" intent extra, fills the form with it, and
 * lets the user change its fields, images and contact details and then save it again or delete it.
 * Choice lists for type, department, region and medicare come from the MyConditionsMode passed in
 * the intent, and the numeric ids picked in them are kept in int fields where 0 means nothing
 * chosen. Text fields are edited in EditTitleActivity and come back through onActivityResult.
 * Saving needs an SMS code from the server; on a background thread it uploads local images one by
 * one, joins their URLs with the remote ones and sends the whole record.
 */
package com.belnenia.yltt.find.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnenia.yltt.AppConfig;
import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.BaseActivity;
import com.belnenia.yltt.common.util.AppUtils;
import com.belnenia.yltt.common.util.CameraUtil;
import com.belnenia.yltt.common.util.DateUtil;
import com.belnenia.yltt.common.util.MD5;
import com.belnenia.yltt.common.util.SharedPrefUtils;
import com.belnenia.yltt.common.view.CommonDialog;
import com.belnenia.yltt.common.view.TwoWheelViewPopupWindow;
import com.belnenia.yltt.common.view.wheel.WheelView;
import com.belnenia.yltt.entity.BaseInfo;
import com.belnenia.yltt.entity.GetAssignmentInfoMode;
import com.belnenia.yltt.entity.MyConditionsMode;
import com.belnenia.yltt.entity.PicUrlInfo;
import com.belnenia.yltt.entity.UserInfo;
import com.belnenia.yltt.find.adapter.PicUrlAdapter;
import com.belnenia.yltt.interfaces.YiliaotoutiaoApi;
import com.belnenia.yltt.network.RetrofitUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 编辑已发布的信息
 */
public class EdtiSendMsgInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Rows that open the editors and pickers; each one is routed through onClick.
     */
    private RelativeLayout rl_msg, province_city, rl_title, rl_descrilbe, rl_address_details, rl_department, rl_area_descrilbe;
    /**
     * Single popup shared by showCate1 and showMedicare; each call replaces it, and its dismiss
     * listener restores the window alpha.
     */
    private PopupWindow mp1;
    /**
     * Index into myConditionsMode.info.type of the current first-level type; showCate1 lists only
     * that entry's sub-types.
     */
    private int position;
    private int id;
    private String img;
    private int index = -1;
    private TextView tv_msg, tv_title, tv_descrilbe, tv_address_details, tv_city, tv_department, tv_area_descrilbe, tv_is_medicare, head_layout_tv;
    /**
     * Ids sent to the server; 0 counts as unset in the checks in savMsgInfo.
     */
    private int type_1, type_2, office_type_1, office_type_2, province, city, is_medicare;
    /**
     * Request parameters for the image upload, filled in savMsgInfo just before the upload thread
     * starts.
     */
    private String ver, device_type, device_code, secret, token, usetId, captcha;
    private String title, describe, address, acreage, contacts, weixin, phone;
    private MyConditionsMode myConditionsMode;
    private Button button, send_buttom, delete_buttom;
    private TimeCount time;
    private UserInfo user;
    private EditText user_code_et, the_contact, the_weixin, phone_et;
    private GridView gridView;
    private static final int SEL_PAI_ZHAO = 0;
    /**
     * Last loaded record; onClick reads its statusStr to decide whether saving needs a
     * confirmation first.
     */
    private GetAssignmentInfoMode infomode;
    private PicUrlAdapter mAdapter;

    /**
     * Target path of the next captured image; it is kept in the saved instance state so it
     * survives the camera activity.
     */
    private File cameraFile;
    private static final int REQUEST_CODE_CROP = 1;

    private static final int EDTI_TITLE = 100;
    private static final int EDTI_DESCRILBE = 101;
    private static final int EDTI_ARER_DESCRILBE = 102;
    private static final int EDTI_ADDRESS_DETAILS = 103;
    /**
     * Id of the record being edited, read from the intent and sent with the load, save and delete
     * calls.
     */
    private int edtId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before getIntentmsg, because the load callback writes into the views
        // it looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_msg);
        user = getCurrentUser();
        usetId = user != null ? user.getId() : null;
        myConditionsMode = (MyConditionsMode) getIntent().getSerializableExtra("myConditionsMode");
        initView();
        getIntentmsg();
        if (savedInstanceState != null) {
            // Restores the capture path after the activity is recreated, so onActivityResult can
            // still read cameraFile when the camera returns.
            cameraFile = (File) savedInstanceState.getSerializable("cameraFile");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("cameraFile", cameraFile);
    }

    private void getIntentmsg() {
        // A missing extra gives 0, which is then sent to the server as the record id.
        edtId = getIntent().getIntExtra("id", 0);
        RetrofitUtils.createApi(YiliaotoutiaoApi.class).getEdtUserInfo(RetrofitUtils.getPublicParams(), edtId, new RetrofitUtils.ActivityCallback<GetAssignmentInfoMode>(EdtiSendMsgInfoActivity.this) {

            @Override
            public void success(GetAssignmentInfoMode info, Response response) {
                infomode = info;
                // Only status 1 fills the form; on any other status the views stay empty and
                // mAdapter stays null.
                if (info.status == 1) {
                    tv_msg.setText(info.info.typeStr);
                    tv_title.setText(info.info.title);
                    tv_descrilbe.setText(info.info.describe);
                    tv_department.setText(info.info.officeStr);
                    tv_city.setText(info.info.areaStr);
                    tv_area_descrilbe.setText(info.info.acreage);
                    // 0 shows "no", any other value shows "yes"; the id itself is kept in
                    // is_medicare below.
                    if (info.info.isMedicare == 0) {
                        tv_is_medicare.setText("否");
                    } else {
                        tv_is_medicare.setText("是");
                    }
                    tv_address_details.setText(info.info.address);

                    String images = info.info.images == null ? "" : info.info.images;
                    // Strips leading and trailing commas, then empty pieces are skipped, so
                    // ",a.jpg,,b.jpg," gives two remote items and a null or empty string gives an
                    // empty grid.
                    while (images.startsWith(",")) {
                        images = images.substring(1);
                    }
                    while (images.endsWith(",")) {
                        images = images.substring(0, images.length() - 1);
                    }
                    String[] split = images.split(",");
                    ArrayList<ImageUrl> urls = new ArrayList<>();
                    for (String s : split) {
                        if (TextUtils.isEmpty(s)) {
                            continue;
                        }
                        ImageUrl item = new ImageUrl();
                        item.isRemote = true;
                        item.url = s;
                        urls.add(item);
                    }

                    // The adapter is created only here; its add callback opens the image source
                    // dialog.
                    mAdapter = new PicUrlAdapter(EdtiSendMsgInfoActivity.this, urls, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addImage();
                        }
                    });
                    gridView.setAdapter(mAdapter);

                    the_contact.setText(info.info.contacts);
                    the_weixin.setText(info.info.weixin);
                    phone_et.setText(info.info.phone);
                    // Keeps the loaded phone so the field holds a value even before the user edits
                    // it.
                    phone = info.info.phone;


                    delete_buttom.setVisibility(View.VISIBLE);


                    // The loaded ids are copied into the fields that savMsgInfo sends, so
                    // unchanged pickers keep the stored values.
                    office_type_1 = info.info.officeType1;
                    office_type_2 = info.info.officeType2;
                    type_1 = info.info.type1;
                    type_2 = info.info.type2;
                    // Finds the index of the stored first-level type, e.g. type ids [3, 5, 8] with
                    // type_1 = 5 give position 1; without a match position stays 0.
                    for (int i = 0; i < myConditionsMode.info.type.size(); i++) {
                        if (myConditionsMode.info.type.get(i).id == type_1) {
                            position = i;
                            break;
                        }
                    }
                    //省
                    province = info.info.province;
                    //市
                    city = info.info.city;
                    is_medicare = info.info.isMedicare;


                }
            }
        });


    }

    private void initView() {
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        rl_descrilbe = (RelativeLayout) findViewById(R.id.rl_descrilbe);
        rl_msg = (RelativeLayout) findViewById(R.id.rl_msg);
        rl_area_descrilbe = (RelativeLayout) findViewById(R.id.rl_area_descrilbe);
        rl_address_details = (RelativeLayout) findViewById(R.id.rl_address_details);
        province_city = (RelativeLayout) findViewById(R.id.province_city);
        rl_department = (RelativeLayout) findViewById(R.id.rl_department);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_descrilbe = (TextView) findViewById(R.id.tv_descrilbe);
        tv_area_descrilbe = (TextView) findViewById(R.id.tv_area_descrilbe);
        tv_address_details = (TextView) findViewById(R.id.tv_address_details);
        head_layout_tv = (TextView) findViewById(R.id.head_layout_tv);
        tv_is_medicare = (TextView) findViewById(R.id.tv_is_medicare);
        tv_department = (TextView) findViewById(R.id.tv_department);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        tv_city = (TextView) findViewById(R.id.tv_city);

        gridView = (GridView) findViewById(R.id.gridView);
        send_buttom = (Button) findViewById(R.id.send_buttom);
        button = (Button) findViewById(R.id.button);
        delete_buttom = (Button) findViewById(R.id.delete_buttom);


        phone_et = (EditText) findViewById(R.id.phone_et);
        the_contact = (EditText) findViewById(R.id.the_contact);
        the_weixin = (EditText) findViewById(R.id.the_weixin);
        user_code_et = (EditText) findViewById(R.id.user_code_et);
        // Sets the header text to the edit-info label.
        head_layout_tv.setText("编辑信息");
        rl_title.setOnClickListener(this);
        rl_descrilbe.setOnClickListener(this);
        rl_area_descrilbe.setOnClickListener(this);
        rl_address_details.setOnClickListener(this);
        rl_msg.setOnClickListener(this);
        send_buttom.setOnClickListener(this);
        button.setOnClickListener(this);
        rl_department.setOnClickListener(this);
        province_city.setOnClickListener(this);
        tv_is_medicare.setOnClickListener(this);
        delete_buttom.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button:
                sendMsg();
                break;
            case R.id.rl_title:   //标题
                goUpdateIntro();
                break;
            case R.id.rl_msg://信息类型
                showCate1();
                break;
            case R.id.rl_descrilbe://描述
                updateDescrilbe();
                break;
            case R.id.rl_department:  //科室类型
                showCate2();
                break;
            case R.id.province_city://省市
                showCate3();
                break;
            case R.id.rl_area_descrilbe://面积
                updateArerDescrilbe();
                break;
            case R.id.tv_is_medicare://是否医保
                showMedicare();
                break;
            case R.id.rl_address_details://详细地址
                updateAddresDetails();
                break;

            case R.id.delete_buttom://删除
                deletData();
                break;

            //发布
            case R.id.send_buttom:

                // An approved record ("ok") asks for confirmation first because saving sends it
                // back for review; any other state saves directly.
                if (infomode != null && infomode.info != null && "ok".equals(infomode.info.statusStr)) {
                    aqDialog();
                } else {
                    savMsgInfo();
                }
                break;

            default:
                break;

        }

    }

    private void aqDialog() {
        AppUtils.showNoTitleDialog(EdtiSendMsgInfoActivity.this, "已审核通过的信息，编辑后需要重新审核，确定重新编辑保存吗？", new View.OnClickListener() {
            //            确定
            Intent intent;

            @Override
            public void onClick(View view) {
                // The dialog helper puts the dialog into the button's tag, so each handler closes
                // it from there.
                CommonDialog dialog = (CommonDialog) view.getTag();
                dialog.dismiss();
                // Saving runs only after the dialog is closed.
                savMsgInfo();

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonDialog dialog = (CommonDialog) view.getTag();
                dialog.dismiss();
            }
        });

    }

    private void deletData() {
        RetrofitUtils.createApi(YiliaotoutiaoApi.class).deletData(RetrofitUtils.getPublicParams(), edtId, new RetrofitUtils.ActivityCallback<BaseInfo>(this) {
            @Override
            public void success(BaseInfo baseInfo, Response response) {
                // The activity is closed only on status "1"; other statuses show nothing and leave
                // the screen open.
                if ("1".equals(baseInfo.getStatus())) {
                    showToast("删除成功");
                    finish();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void showCate1() {

        backgroundAlpha(0.5f);
        //点了信息类型，只需记住position
        View v = LayoutInflater.from(this).inflate(R.layout.view_set_dete_time, null);
        TextView title = (TextView) v.findViewById(R.id.title);
        // The popup title is the current first-level type's name, since only its sub-types can be
        // chosen here.
        title.setText(myConditionsMode.info.type.get(position).name);
        final WheelView w = (WheelView) v.findViewById(R.id.number);
        v.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mp1.dismiss();
            }
        });
        v.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mp1.dismiss();
                String value = w.getSeletedItem();
                tv_msg.setText(value);
                // type_1 comes from position, not from the wheel; type_2 is looked up by matching
                // the chosen name in the same list, and keeps its old value if no name matches.
                type_1 = myConditionsMode.info.type.get(position).id;

                ArrayList<MyConditionsMode.InfoBean.TypeBean.ListsBean> lists = myConditionsMode.info.type.get(position).lists;
                for (MyConditionsMode.InfoBean.TypeBean.ListsBean list : lists) {
                    if (value.equals(list.name)) {
                        type_2 = list.id;
                        break;
                    }
                }
            }
        });
        List<String> list = new ArrayList<>();
        // Wheel items are built in the same order as the lists used by the name lookup above.
        for (MyConditionsMode.InfoBean.TypeBean.ListsBean d : myConditionsMode.info.type.get(position).lists) {
            list.add(d.name);
        }
        w.setItems(list);
        // Passing true makes the popup focusable, so it takes touches until closed.
        mp1 = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mp1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        // Shown at the bottom of the content view; the window was dimmed at the start of this
        // method.
        mp1.showAtLocation((View) getWindow().getDecorView().findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);


    }

    private void showCate2() {
        TwoWheelViewPopupWindow popupWindow = new TwoWheelViewPopupWindow(this);
        TwoWheelViewPopupWindow.Data data = new TwoWheelViewPopupWindow.Data();
        popupWindow.setTitle("请选择部门");

        data.item1 = new ArrayList<>();
        data.item2 = new ArrayList<>();
        // Fills the two wheels in parallel: item1 holds each department name and item2 at the same
        // index holds its sub-department names, so index1 and index2 map back into
        // myConditionsMode.info.department.
        for (MyConditionsMode.InfoBean.TypeBean d : myConditionsMode.info.department) {
            data.item1.add(d.name);
            List<String> list = new ArrayList<>();
            for (MyConditionsMode.InfoBean.TypeBean.ListsBean d1 : d.lists) {
                list.add(d1.name);
            }
            data.item2.add(list);
        }
        popupWindow.setOnItemSelectedListener(new TwoWheelViewPopupWindow.OnItemSelectedListener() {
            @Override
            public void onSelected(int index1, String item1, int index2, String item2) {
                // Both levels are stored: office_type_1 from the outer entry and office_type_2
                // from its sub-list at index2.
                MyConditionsMode.InfoBean.TypeBean department = myConditionsMode.info.department.get(index1);
                office_type_1 = department.id;
                office_type_2 = department.lists.get(index2).id;
                tv_department.setText(department.lists.get(index2).name);
            }
        });
        popupWindow.setWheelViewData(data);
        popupWindow.show();
    }

    private void showCate3() {
        TwoWheelViewPopupWindow popupWindow = new TwoWheelViewPopupWindow(this);
        TwoWheelViewPopupWindow.Data data = new TwoWheelViewPopupWindow.Data();
        popupWindow.setTitle("请选择省市");

        data.item1 = new ArrayList<>();
        data.item2 = new ArrayList<>();
        // Same two-level build as showCate2, over myConditionsMode.info.region, giving province
        // then city.
        for (MyConditionsMode.InfoBean.TypeBean d : myConditionsMode.info.region) {
            data.item1.add(d.name);
            List<String> list = new ArrayList<>();
            for (MyConditionsMode.InfoBean.TypeBean.ListsBean d1 : d.lists) {
                list.add(d1.name);
            }
            data.item2.add(list);
        }
        popupWindow.setOnItemSelectedListener(new TwoWheelViewPopupWindow.OnItemSelectedListener() {
            @Override
            public void onSelected(int index1, String item1, int index2, String item2) {
                MyConditionsMode.InfoBean.TypeBean department = myConditionsMode.info.region.get(index1);
                // province takes the outer id and city the id inside its list; only the city name
                // is shown.
                province = department.id;
                city = department.lists.get(index2).id;
                tv_city.setText(department.lists.get(index2).name);
            }
        });
        popupWindow.setWheelViewData(data);
        popupWindow.show();
    }

    private void showMedicare() {
        backgroundAlpha(0.5f);
        View v = LayoutInflater.from(this).inflate(R.layout.view_set_dete_time, null);
        TextView title = (TextView) v.findViewById(R.id.title);
        title.setText("请选择医保");
        final WheelView w = (WheelView) v.findViewById(R.id.number);
        v.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mp1.dismiss();
            }
        });
        v.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mp1.dismiss();
                String value = w.getSeletedItem();
                tv_is_medicare.setText(value);

                // Maps the chosen name back to its id; if no name matches, is_medicare keeps its
                // previous value.
                ArrayList<MyConditionsMode.InfoBean.TypeBean> lists = myConditionsMode.info.medicare;
                for (MyConditionsMode.InfoBean.TypeBean list : lists) {
                    if (value.equals(list.name)) {
                        is_medicare = list.id;
                        break;
                    }
                }
            }
        });
        List<String> list = new ArrayList<>();
        for (MyConditionsMode.InfoBean.TypeBean d : myConditionsMode.info.medicare) {
            list.add(d.name);
        }
        w.setItems(list);
        mp1 = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mp1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        mp1.showAtLocation((View) getWindow().getDecorView().findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void initCodeData() {
        // Runs on the UI thread, and any running countdown is cancelled first so only one timer
        // updates the button.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (time != null) {
                    time.cancel();
                }
                // Counts down 60 seconds with a tick each second; with 45,300 ms left the button
                // reads "45秒".
                time = new TimeCount(60 * 1000, 1000);
                time.start();
            }
        });
    }

    private void sendMsg() {
        // Requests a verification code for the number in the phone field; the server call uses
        // type 1.
        phone = phone_et.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号不能为空！请输入手机号，获取验证码");
        } else {
            // Checks the length of the raw field text, not of the trimmed phone value.
            if (phone_et.length() != 11) {
                Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            } else {
                RetrofitUtils.createApi(YiliaotoutiaoApi.class).getVerificationCode(
                        RetrofitUtils.getPublicParams(),
                        phone,
                        1, new RetrofitUtils.ActivityCallback<BaseInfo>(this) {
                            @Override
                            public void success(BaseInfo mBaseInfo, Response response) {
                                if (mBaseInfo.getStatus().equals("1")) {
                                    // The countdown that locks the send-code button starts only
                                    // when the server returns status "1".
                                    initCodeData();
                                } else {
                                    showToast(mBaseInfo.getErrmsg());
                                }
                            }
                        });
            }
        }
    }

    private void savMsgInfo() {
        // ver is assigned only while contacts is still empty, which holds before contacts is first
        // read from its field below.
        if (TextUtils.isEmpty(contacts)) {
            ver = String.valueOf(21);
        }
        device_type = "Android";
        device_code = AppConfig.DEVICE_CODE();
        // The upload secret is an MD5 of the device code, the current time from DateUtil and a
        // fixed suffix, so it changes with the time.
        secret = MD5.getMD5(AppConfig.DEVICE_CODE() + DateUtil.getCurrentTime2() + "YOUR_API_SALT");
        if (user != null) {
            token = user.getToken();
        } else {
            // Without a current user, the token comes from a user object stored in shared
            // preferences under "UnLoginUser", if one exists.
            UserInfo logInfo = SharedPrefUtils.getObj(this, "UnLoginUser", UserInfo.class);
            if (logInfo != null) {
                token = logInfo.getToken();
            }
        }

        usetId = user != null ? user.getId() : null;
        // All values are read from the views at save time, so edits made after loading are what
        // get sent.
        contacts = the_contact.getText().toString().trim();
        weixin = the_weixin.getText().toString().trim();
        title = tv_title.getText().toString();
        describe = tv_descrilbe.getText().toString();
        address = tv_address_details.getText().toString();
        acreage = tv_area_descrilbe.getText().toString();
        phone = phone_et.getText().toString().trim();
        captcha = user_code_et.getText().toString().trim();

        // Checks run in this order and stop at the first failure, showing only that message; the
        // id checks treat 0 as unset.
        if (TextUtils.isEmpty(title)) {
            showToast("标题不能为空");
        } else if (TextUtils.isEmpty(describe)) {
            showToast("描述不能为空");
        } else if (TextUtils.isEmpty(phone)) {
            showToast("手机号不能为空");
        } else if (TextUtils.isEmpty(address)) {
            showToast("详细地址不能为空");
        } else if (TextUtils.isEmpty(acreage)) {
            showToast("规模面积不能为空");
        } else if (TextUtils.isEmpty(contacts)) {
            showToast("联系人不能为空");
        } else if (TextUtils.isEmpty(captcha)) {
            showToast("手机验证码不能为空");
        } else if (office_type_1 == 0 || office_type_2 == 0) {
            showToast("科室类型不能为空");
        } else if (type_1 == 0 || type_2 == 0) {
            showToast("信息类型不能为空");
        } else if (province == 0 || city == 0) {
            showToast("省市不能为空");
        } else {

            // The progress dialog is shown on the UI thread before the work moves to a background
            // thread.
            showDialog();
            // A separate thread is used because uploadImages and savMsgInfo return their results
            // directly instead of through callbacks.
            new Thread() {
                @Override
                public void run() {
                    PicUrlInfo sendmsg = null;
                    StringBuilder image = new StringBuilder();
                    YiliaotoutiaoApi api = RetrofitUtils.createApi(YiliaotoutiaoApi.class);
                    try {
                        // Remote images keep their URL and local ones are uploaded first; every
                        // entry gets a trailing comma, e.g. "a.jpg,b.jpg,", which getIntentmsg
                        // trims when loading.
                        ArrayList<ImageUrl> images = mAdapter.getImages();
                        for (ImageUrl imageUrl : images) {
                            if (imageUrl.isRemote) {
                                image.append(imageUrl.url).append(",");
                            } else {
                                // 调用上传接口:
                                PicUrlInfo picUrlInfo = api.uploadImages(
                                        ver,
                                        device_type,
                                        device_code,
                                        secret,
                                        token,
                                        usetId,
                                        new TypedFile("image/*", new File(imageUrl.url)));
                                // A failing upload throws into the catch below, so the record is
                                // not saved and the failure toast is shown.
                                image.append(picUrlInfo.url).append(",");
                            }
                        }

                        // Sends every form value plus the joined image string and the SMS code;
                        // the save result arrives as a PicUrlInfo.
                        sendmsg = api.savMsgInfo(RetrofitUtils.getPublicParams(),
                                edtId,
                                usetId,
                                title,
                                describe,
                                type_1,
                                type_2,
                                office_type_1,
                                office_type_2,
                                province,
                                city,
                                address,
                                acreage,
                                is_medicare,
                                image.toString(),
                                contacts,
                                weixin,
                                phone,
                                captcha);
                    } catch (Exception e) {
                        // Any exception leaves sendmsg null, which the UI block treats as failure.
                        e.printStackTrace();
                    }
                    // Copied into a final local so the Runnable below can read it.
                    PicUrlInfo finalSendmsg = sendmsg;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The progress dialog is closed before either toast.
                            closeDialog();
                            // Success means a non-null result with status "1"; the activity then
                            // closes.
                            if (finalSendmsg != null && finalSendmsg.status.equals("1")) {
                                closeDialog();
                                showToast("发布成功");
                                finish();
                            } else {
                                showToast("提交失败，请重试！");
                            }
                        }
                    });
                }
            }.start();

        }
    }

    /**
     * Drives the send-code button during the 60 second wait; it is only created in initCodeData.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Makes the button clickable again and shows the resend text when the time runs out.
            if (button != null) {
                button.setClickable(true);
                button.setText("重新发送");
                button.setClickable(true);
                button.setTextColor(Color.parseColor("#bfbfbf"));
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Keeps the button disabled and shows the whole seconds left on each tick.
            if (button != null) {
                button.setClickable(false);
                button.setTextColor(Color.parseColor("#bfbfbf"));
                button.setClickable(false);
                button.setText(millisUntilFinished / 1000 + "秒");
            }
        }
    }

    //跳转到编辑标题
    private void goUpdateIntro() {
        // Sends the field label as "title" and the current text as "content"; the edited text
        // comes back under "content" with request code EDTI_TITLE.
        Intent it = new Intent(mContext, EditTitleActivity.class);
        it.putExtra("title", "标题");
        it.putExtra("content", tv_title.getText());
        startActivityForResult(it, EDTI_TITLE);
    }

    //跳转到描述
    private void updateDescrilbe() {
        // Same flow as the title editor, returning with request code EDTI_DESCRILBE.
        Intent it = new Intent(mContext, EditTitleActivity.class);
        it.putExtra("title", "描述");
        it.putExtra("content", tv_descrilbe.getText());
        startActivityForResult(it, EDTI_DESCRILBE);
    }

    //跳转到规模面积
    private void updateArerDescrilbe() {
        // Same flow as the title editor, returning with request code EDTI_ARER_DESCRILBE.
        Intent it = new Intent(mContext, EditTitleActivity.class);
        it.putExtra("title", "规模面积");
        it.putExtra("content", tv_area_descrilbe.getText());
        startActivityForResult(it, EDTI_ARER_DESCRILBE);
    }

    //跳转到详细地址
    private void updateAddresDetails() {
        // Same flow as the title editor, returning with request code EDTI_ADDRESS_DETAILS.
        Intent it = new Intent(mContext, EditTitleActivity.class);
        it.putExtra("title", "详细地址");
        it.putExtra("content", tv_address_details.getText());
        startActivityForResult(it, EDTI_ADDRESS_DETAILS);
    }


    public void backgroundAlpha(float bgAlpha) //设置屏幕透明度0.0-1.0 1为完全不透明
    {
        // Changes the alpha of the whole activity window; the popups use 0.5 while open and
        // restore 1 when closed.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    private void initData() {

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return this new intent instead of the one that
        // started the activity.
        setIntent(intent);
        initData();
    }


    public void addImage() {
        // Item indexes 0, 1 and 2 match camera, gallery and cancel in the switch below.
        new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle("添加图片").
                setItems(new String[]{"拍照", "从相册中选择", "取消"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // Both sources first need a fresh cameraFile path; without mounted
                                // external storage nothing is opened.
                                if (getImageFilePath()) {
                                    // 打开相机
                                    Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    // The camera writes the photo straight to cameraFile, so its
                                    // result carries no data and onActivityResult reads the file
                                    // path.
                                    Uri imageUri = Uri.fromFile(cameraFile);
                                    camera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                    startActivityForResult(camera, SEL_PAI_ZHAO);
                                }
                                break;
                            case 1:
                                if (getImageFilePath()) {
                                    // For the gallery the picked image is read from the returned
                                    // data URI, not from cameraFile.
                                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                    intent.setType("image/*");
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                                    startActivityForResult(intent, REQUEST_CODE_CROP);    // 构建一个相册的Action
                                }
                                break;
                            case 2:
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }

                    }
                }).show();

    }

    private boolean getImageFilePath() {
        boolean result = false;
        if (isExitsSdcard()) {
            // Only a path is built, named by the current time in milliseconds inside the public
            // DCIM folder; the file itself is not created here.
            cameraFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), System.currentTimeMillis() + ".jpg");
            result = true;
        } else {
            Toast.makeText(getApplicationContext(), "SD卡不存在，不能拍照", Toast.LENGTH_SHORT).show();
        }

        return result;

    }

    public static boolean isExitsSdcard() {
        // True only when external storage is mounted.
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case SEL_PAI_ZHAO:
                if (resultCode == RESULT_OK) {
                    // Uses the path saved before the camera started; onSaveInstanceState keeps it
                    // if the activity is recreated meanwhile.
                    setPicture(cameraFile.getAbsolutePath());
                }
                break;
            case REQUEST_CODE_CROP:// 调用向相册中选择图片
                if (resultCode == RESULT_OK && data != null) {
                    // Turns the content URI from the gallery into a file path before compressing.
                    String imageAbsolutePath = CameraUtil.getImageAbsolutePath(EdtiSendMsgInfoActivity.this, data.getData());
                    setPicture(imageAbsolutePath);
                }
                break;
            case EDTI_TITLE: //获取编辑标题后的数据
                if (resultCode == RESULT_OK) {
                    // The editors return text under "content"; a cancel leaves the shown value
                    // unchanged.
                    String title = data.getStringExtra("content");
                    tv_title.setText(title);
                }
                break;
            case EDTI_DESCRILBE: //获取编辑描述后的数据
                if (resultCode == RESULT_OK) {
                    String ms = data.getStringExtra("content");
                    tv_descrilbe.setText(ms);
                }
                break;
            case EDTI_ARER_DESCRILBE: //获取编辑规模面积后的数据
                if (resultCode == RESULT_OK) {
                    String ms = data.getStringExtra("content");
                    tv_area_descrilbe.setText(ms);
                }
                break;
            case EDTI_ADDRESS_DETAILS: //获取编辑详细地址后的数据
                if (resultCode == RESULT_OK) {
                    String ms = data.getStringExtra("content");
                    tv_address_details.setText(ms);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setPicture(String imagePath) {
        // Compresses with Luban into the cache folder; images under about 100 KB are left as they
        // are.
        Luban.with(this).load(imagePath).ignoreBy(100).setTargetDir(getCacheDir().getAbsolutePath()).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                // The compressed file is added as a local item, so savMsgInfo uploads it before
                // saving.
                ImageUrl imageUrl = new ImageUrl();
                imageUrl.isRemote = false;
                imageUrl.url = file.getAbsolutePath();
                mAdapter.addImage(imageUrl);
            }

            @Override
            public void onError(Throwable e) {

            }
        }).launch();
    }

    /**
     * One grid entry: a server URL when isRemote is true, or a local file path still to be
     * uploaded.
     */
    public static class ImageUrl implements Parcelable {
        public boolean isRemote;
        public String url;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The boolean is stored as one byte; the Parcel constructor must read fields in this
            // same order.
            dest.writeByte(this.isRemote ? (byte) 1 : (byte) 0);
            dest.writeString(this.url);
        }

        public ImageUrl() {
        }

        protected ImageUrl(Parcel in) {
            this.isRemote = in.readByte() != 0;
            this.url = in.readString();
        }

        public static final Parcelable.Creator<ImageUrl> CREATOR = new Parcelable.Creator<ImageUrl>() {
            @Override
            public ImageUrl createFromParcel(Parcel source) {
                return new ImageUrl(source);
            }

            @Override
            public ImageUrl[] newArray(int size) {
                return new ImageUrl[size];
            }
        };
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it no longer updates the button after the activity is destroyed.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }
}
