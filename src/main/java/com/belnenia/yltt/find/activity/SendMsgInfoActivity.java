/*
 * Drives a form for publishing a post. Text fields are edited in a separate screen and come back
 * through onActivityResult. Category, department, region and medicare choices come from wheel
 * pop-ups fed by a MyConditionsMode, which is taken from the intent or fetched from the server.
 * Photos are taken or picked, compressed, and held by SendMsgAdapter. A phone number gets an SMS
 * code through sendMsg, after which TimeCount locks the code button for sixty seconds. On submit,
 * savMsgInfo copies the form into fields and validates them, then a worker thread uploads each
 * image and posts the form; picker ids default to 0, meaning nothing chosen.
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
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnenia.yltt.AppConfig;
import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.BaseActivity;
import com.belnenia.yltt.common.util.CameraUtil;
import com.belnenia.yltt.common.util.DateUtil;
import com.belnenia.yltt.common.util.MD5;
import com.belnenia.yltt.common.util.SharedPrefUtils;
import com.belnenia.yltt.common.view.TwoWheelViewPopupWindow;
import com.belnenia.yltt.common.view.wheel.WheelView;
import com.belnenia.yltt.entity.BaseInfo;
import com.belnenia.yltt.entity.MyConditionsMode;
import com.belnenia.yltt.entity.PicUrlInfo;
import com.belnenia.yltt.entity.UserInfo;
import com.belnenia.yltt.find.adapter.SendMsgAdapter;
import com.belnenia.yltt.find.wegte.MyGridView;
import com.belnenia.yltt.interfaces.YiliaotoutiaoApi;
import com.belnenia.yltt.network.RetrofitUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;
import retrofit.mime.TypedFile;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 发帖界面
 */
public class SendMsgInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes passed to startActivityForResult; onActivityResult routes on them, and there
     * the camera case is matched by its literal value 0.
     */
    private static final int REQUEST_CODE_CROP = 1; // 从相册选择 code
    private static final int SEL_PAI_ZHAO = 0;  // 拍照 code
    /**
     * Codes for the four EditTitleActivity launches; each maps a returned content string onto one
     * TextView.
     */
    private static final int EDTI_TITLE = 100;      // 编辑标题 code
    private static final int EDTI_DESCRILBE = 101;
    private static final int EDTI_ARER_DESCRILBE = 102;
    private static final int EDTI_ADDRESS_DETAILS = 103;

    /**
     * Set by getImageFilePath before each capture and kept across recreation through
     * onSaveInstanceState, because the camera result carries no path and onActivityResult reads
     * the photo from this file.
     */
    private File cameraFile; // 拍照 相片输出文件
    /**
     * Holds the compressed image files shown in the grid; savMsgInfo uploads the files this
     * adapter returns.
     */
    private SendMsgAdapter adapter;
    /**
     * Single pop-up shared by showCate1, showMedicare and showCate33; each call replaces it, and
     * the close and sure buttons dismiss whichever one is current.
     */
    private PopupWindow mp1;

    private UserInfo user;
    private RelativeLayout rl_msg;
    private RelativeLayout rl_title, rl_descrilbe, rl_department, rl_area_descrilbe, rl_address_details, province_city;

    private TextView tv_msg, tv_title, tv_descrilbe, head_layout_tv, tv_area_descrilbe, tv_address_details,
            tv_is_medicare, tv_department, tv_city;

    private MyGridView gridView;

    private Button button, send_buttom;

    /**
     * Lookup lists for the pickers; null until delivered by the intent or by getConditions, and
     * each picker except showCate33 returns early while it is null.
     */
    private MyConditionsMode myConditionsMode;
    private EditText user_code_et;
    private int edtId;
    private EditText phone_et;

    /**
     * Index into the conditions type list, taken from the caller's intent extra and defaulting to
     * 0; showCate1 offers only the sub-types of that entry.
     */
    private int position;
    private EditText the_contact, the_weixin;
    private int index = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_msg);
        user = getCurrentUser();
        // usetId is derived here and again in savMsgInfo, and is null when no user is logged in.
        usetId = user != null ? user.getId() : null;
        initView();

        position = getIntent().getIntExtra("position", 0);
        // When the caller passes its own conditions data no request is made; otherwise the fetch
        // is asynchronous, so picker taps before the response arrives do nothing.
        myConditionsMode = (MyConditionsMode) getIntent().getSerializableExtra("data");
        if (myConditionsMode == null) {
            final YiliaotoutiaoApi api = RetrofitUtils.createApi(YiliaotoutiaoApi.class);
            api.getConditions(RetrofitUtils.getPublicParams(), new RetrofitUtils.ActivityCallback<MyConditionsMode>(SendMsgInfoActivity.this) {
                @Override
                public void success(MyConditionsMode myConditionsMode, Response response) {
                    SendMsgInfoActivity.this.myConditionsMode = myConditionsMode;
                }
            });
        }
        // Restores the capture target so a photo taken while the activity was recreated can still
        // be found in onActivityResult.
        if (savedInstanceState != null) {
            cameraFile = (File) savedInstanceState.getSerializable("cameraFile");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("cameraFile", cameraFile);
    }

    /**
     * Binds views and routes each tappable row, both buttons and the medicare text to onClick; the
     * grid's adapter opens the image chooser through its own listener instead.
     */
    private void initView() {
        // 标题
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
        gridView = (MyGridView) findViewById(R.id.gridView);
        send_buttom = (Button) findViewById(R.id.send_buttom);
        button = (Button) findViewById(R.id.button);
        phone_et = (EditText) findViewById(R.id.phone_et);
        the_contact = (EditText) findViewById(R.id.the_contact);
        the_weixin = (EditText) findViewById(R.id.the_weixin);
        user_code_et = (EditText) findViewById(R.id.user_code_et);
        adapter = new SendMsgAdapter(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addImage();
            }
        });

        gridView.setAdapter(adapter);
        head_layout_tv.setText("发布信息");

        // 注册事件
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

    }


    /**
     * Dispatches by view id: each target opens a picker pop-up or an edit screen, requests the SMS
     * code, or submits.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button:
                // 获取验证码
                sendMsg();
                break;
            case R.id.rl_title:
                // 标题
                goUpdateIntro();
                break;
            case R.id.rl_msg:
                // 设备类型 信息类型
                showCate1();
                break;
            case R.id.rl_descrilbe:
                // 描述
                updateDescrilbe();
                break;
            case R.id.rl_department:
                // 科室类型
                showCate2();
                break;
            case R.id.province_city:
                // 省市
                showCate3();
                break;
            case R.id.rl_area_descrilbe:
                // 规模面积
                updateArerDescrilbe();
                break;
            case R.id.tv_is_medicare:
                // 医保
                showMedicare();
                break;
            case R.id.rl_address_details:
                // 详细地址
                updateAddresDetails();
                break;
            case R.id.send_buttom:
                // 发布提交
                savMsgInfo();
                break;
        }
    }

    /**
     * Shows a single-wheel pop-up of the sub-type names under type[position] and dims the window
     * to half opacity until it is dismissed.
     */
    private void showCate1() {
        if (myConditionsMode == null) return;
        backgroundAlpha(0.5f);
        View v = LayoutInflater.from(this).inflate(R.layout.view_set_dete_time, null);
        TextView title = (TextView) v.findViewById(R.id.title);
        title.setText(myConditionsMode.info.type.get(position).name);
        final WheelView w = (WheelView) v.findViewById(R.id.number);
        v.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mp1.dismiss();
            }
        });
        v.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mp1.dismiss();
                String value = w.getSeletedItem();
                tv_msg.setText(value);
                // type_1 is the parent type id and type_2 the id of the first sub-type whose name
                // equals the wheel text; if no name matches, type_2 keeps its earlier value, and
                // validation may still see 0.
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
        for (MyConditionsMode.InfoBean.TypeBean.ListsBean info : myConditionsMode.info.type.get(position).lists) {
            list.add(info.name);
        }
        w.setItems(list);
        mp1 = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Restoring full opacity on dismiss covers both the close and the sure path.
        mp1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        mp1.showAtLocation((View) getWindow().getDecorView().findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Same pop-up pattern as showCate1 but filled from the medicare list; the matched id goes to
     * is_medicare, which savMsgInfo does not validate, so 0 is sent if nothing was chosen.
     */
    private void showMedicare() {
        if (myConditionsMode == null) return;
        backgroundAlpha(0.5f);
        View v = LayoutInflater.from(this).inflate(R.layout.view_set_dete_time, null);
        TextView title = (TextView) v.findViewById(R.id.title);
        title.setText("请选择医保");
        final WheelView w = (WheelView) v.findViewById(R.id.number);
        v.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mp1.dismiss();
            }
        });
        v.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mp1.dismiss();
                String value = w.getSeletedItem();
                tv_is_medicare.setText(value);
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
        for (MyConditionsMode.InfoBean.TypeBean info : myConditionsMode.info.medicare) {
            list.add(info.name);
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

    /**
     * Builds two parallel lists for the two-wheel picker: item1 holds department names, and item2
     * at the same index holds that department's sub-department names, so picked positions map
     * straight back into the department list.
     */
    private void showCate2() {
        if (myConditionsMode == null) return;
        TwoWheelViewPopupWindow popupWindow;
        popupWindow = new TwoWheelViewPopupWindow(this);
        final TwoWheelViewPopupWindow.Data data = new TwoWheelViewPopupWindow.Data();
        popupWindow.setTitle("请选择部门");
        data.item1 = new ArrayList<>();
        data.item2 = new ArrayList<>();

        for (MyConditionsMode.InfoBean.TypeBean info : myConditionsMode.info.department) {
            data.item1.add(info.name);
            List<String> list2 = new ArrayList<>();
            for (MyConditionsMode.InfoBean.TypeBean.ListsBean bean : info.lists) {
                list2.add(bean.name);
            }
            data.item2.add(list2);
        }

        popupWindow.setOnItemSelectedListener(new TwoWheelViewPopupWindow.OnItemSelectedListener() {
            @Override
            public void onSelected(int position1, String text1, int position2, String text2) {
                // Example: picking the second department and its third entry gives position1 = 1
                // and position2 = 2, so office_type_1 is department[1].id and office_type_2 is
                // department[1].lists[2].id.
                MyConditionsMode.InfoBean.TypeBean department = myConditionsMode.info.department.get(position1);
                office_type_1 = department.id;
                office_type_2 = department.lists.get(position2).id;
                tv_department.setText(department.lists.get(position2).name);
            }
        });
        popupWindow.setWheelViewData(data);
        popupWindow.show();
    }

    /**
     * Region picker with the same parallel-list layout as showCate2; the selection fills the
     * province and city ids and shows the city name.
     */
    private void showCate3() {
        if (myConditionsMode == null) return;
        TwoWheelViewPopupWindow popupWindow;
        popupWindow = new TwoWheelViewPopupWindow(this);
        final TwoWheelViewPopupWindow.Data data = new TwoWheelViewPopupWindow.Data();
        popupWindow.setTitle("请选择省市");
        data.item1 = new ArrayList<>();
        data.item2 = new ArrayList<>();

        for (MyConditionsMode.InfoBean.TypeBean info : myConditionsMode.info.region) {
            data.item1.add(info.name);
            List<String> list2 = new ArrayList<>();
            for (MyConditionsMode.InfoBean.TypeBean.ListsBean bean : info.lists) {
                list2.add(bean.name);
            }
            data.item2.add(list2);
        }

        popupWindow.setOnItemSelectedListener(new TwoWheelViewPopupWindow.OnItemSelectedListener() {
            @Override
            public void onSelected(int position1, String text1, int position2, String text2) {
                MyConditionsMode.InfoBean.TypeBean department = myConditionsMode.info.region.get(position1);
                province = department.id;
                city = department.lists.get(position2).id;
                tv_city.setText(department.lists.get(position2).name);
            }
        });
        popupWindow.setWheelViewData(data);
        popupWindow.show();
    }

    /**
     * Two-wheel region pop-up built by hand: the first wheel lists regions, and each change
     * refills the second wheel with that region's cities and updates province.
     */
    private void showCate33() {
        backgroundAlpha(50f);
        View v = LayoutInflater.from(this).inflate(R.layout.view_set_dete_time2, null);
        TextView title = (TextView) v.findViewById(R.id.title);
        title.setText(myConditionsMode.info.type.get(position).name);
        final WheelView w1 = (WheelView) v.findViewById(R.id.number1);
        final WheelView w2 = (WheelView) v.findViewById(R.id.number2);
        v.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mp1.dismiss();
            }
        });
        v.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mp1.dismiss();
                String value = w2.getSeletedItem();
                tv_city.setText(value);
                // The city is looked up by name only inside the region whose id equals province;
                // the loop has no break, so the last matching name wins.
                for (MyConditionsMode.InfoBean.TypeBean typeBean : myConditionsMode.info.region) {
                    if (province == typeBean.id) {
                        for (MyConditionsMode.InfoBean.TypeBean.ListsBean bean : typeBean.lists) {
                            if (bean.name.equals(value)) {
                                city = bean.id;
                            }
                        }
                    }
                }


            }
        });

        List<String> list1 = new ArrayList<>();
        for (MyConditionsMode.InfoBean.TypeBean info : myConditionsMode.info.region) {
            list1.add(info.name);
        }
        // province starts as the id of region[position], reusing the type index taken from the
        // intent.
        province = myConditionsMode.info.region.get(position).id;
        w1.setItems(list1);

        w1.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                List<String> list2 = new ArrayList<>();
                // The wheel's reported index minus one is used to address the region list.
                MyConditionsMode.InfoBean.TypeBean typeBean = myConditionsMode.info.region.get(selectedIndex - 1);
                province = typeBean.id;
                for (MyConditionsMode.InfoBean.TypeBean.ListsBean info : typeBean.lists) {
                    list2.add(info.name);
                }
                w2.setItems(list2);
            }
        });
        List<String> list2 = new ArrayList<>();
        // The second wheel starts with the cities of region 0.
        for (MyConditionsMode.InfoBean.TypeBean.ListsBean info : myConditionsMode.info.region.get(0).lists) {
            list2.add(info.name);
        }
        w2.setItems(list2);
        mp1 = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mp1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        mp1.showAtLocation((View) getWindow().getDecorView().findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Starts a fresh 60 s countdown with 1 s ticks, cancelling any running one first so two timers
     * never drive the button at once; it is built on the UI thread so its callbacks, which touch
     * the button, run there.
     */
    private void initCodeData() {
        runOnUiThread(new Runnable() {
            public void run() {
                if (time != null) {
                    time.cancel();
                }
                time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
                time.start();
            }
        });
    }

    /**
     * 发送验证码,获取手机号
     */
    private String phone;
    private TimeCount time;

    /**
     * Checks the phone field, then requests an SMS code; the countdown starts only when the server
     * status is the string "1", otherwise the server's error message is shown.
     */
    private void sendMsg() {
        phone = phone_et.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号不能为空！请输入手机号，获取验证码");
        } else if (phone_et.length() != 11) {
            Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        } else {
            YiliaotoutiaoApi api = RetrofitUtils.createApi(YiliaotoutiaoApi.class);
            api.getSendCaptcha(RetrofitUtils.getPublicParams(), phone, new RetrofitUtils.ActivityCallback<BaseInfo>(SendMsgInfoActivity.this) {
                @Override
                public void success(BaseInfo mBaseInfo, Response response) {
                    if (mBaseInfo.getStatus().equals("1")) {
                        initCodeData();
                    } else {
                        showToast(mBaseInfo.getErrmsg());
                    }
                }
            });
        }
    }

    /**
     * 提交发布信息所需的参数
     */
    private String device_type;
    private String device_code;
    private String secret;
    private String token;
    private String usetId;
    private String ver;
    /**
     * Record id sent with the form; savMsgInfo sets it to 0 before each submit.
     */
    private int id;
    private String title;
    private String describe;
    /**
     * Ids filled by the pickers; 0 means nothing chosen and blocks submission for each of these
     * except is_medicare.
     */
    private int type_1;
    private int type_2;
    private int office_type_1;
    private int office_type_2;
    private int is_medicare;
    private String acreage;
    private int province;
    private int city;
    private String address;
    private String img;
    private String contacts;
    private String weixin;
    private String captcha;

    /**
     * Collects the form and validates it, then shows a progress dialog while a background thread
     * uploads the images and posts the form.
     */
    private void savMsgInfo() {
        // ver is assigned only while contacts holds no text, which holds on the first call because
        // contacts is read from its field further down.
        if (TextUtils.isEmpty(contacts)) {
            ver = String.valueOf(21);
        }
        device_type = "Android";
        device_code = AppConfig.DEVICE_CODE();
        // secret is an MD5 over the device code, the current time from DateUtil and a fixed
        // suffix; it is sent with each image upload.
        secret = MD5.getMD5(AppConfig.DEVICE_CODE() + DateUtil.getCurrentTime2() + "YOUR_API_SALT");

        // token comes from the logged-in user, else from a saved not-logged-in user; if neither
        // exists it keeps its earlier value.
        if (user != null) {
            token = user.getToken();
        } else {
            UserInfo unLoginUser = SharedPrefUtils.getObj(this, "UnLoginUser", UserInfo.class);
            if (unLoginUser != null) {
                token = unLoginUser.getToken();
            }
        }
        usetId = user != null ? user.getId() : null;
        id = 0;
        contacts = the_contact.getText().toString().trim();
        weixin = the_weixin.getText().toString().trim();
        title = tv_title.getText().toString();
        describe = tv_descrilbe.getText().toString();
        address = tv_address_details.getText().toString();
        acreage = tv_area_descrilbe.getText().toString();
        phone = phone_et.getText().toString().trim();
        captcha = user_code_et.getText().toString().trim();
        // Checks stop at the first missing item, so one message appears per tap: text fields
        // first, then the code, then the department, type and region ids.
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
        } else if (TextUtils.isEmpty(phone)) {
            showToast("手机号不能为空");
        } else if (TextUtils.isEmpty(weixin)) {
            showToast("微信号不能为空");
        } else if (TextUtils.isEmpty(captcha)) {
            showToast("手机验证码不能为空");
        } else if (office_type_1 == 0 || office_type_2 == 0) {
            showToast("科室类型不能为空");
        } else if (type_1 == 0 || type_2 == 0) {
            showToast("信息类型不能为空");
        } else if (province == 0 || city == 0) {
            showToast("省市不能为空");

        } else {
            showDialog();
            // The API calls here return their result directly, so they run off the UI thread and
            // hand the outcome back through runOnUiThread.
            new Thread() {
                @Override
                public void run() {
                    final YiliaotoutiaoApi api = RetrofitUtils.createApi(YiliaotoutiaoApi.class);
                    PicUrlInfo sendmsg = null;
                    StringBuilder image = new StringBuilder();
                    try {
                        ArrayList<File> images = adapter.getImages();
                        // Images upload one at a time in adapter order, each URL followed by a
                        // comma: two images give "url1,url2," and none gives an empty string.
                        for (File file : images) {
                            PicUrlInfo picUrlInfo = api.uploadImages(ver, device_type, device_code, secret,
                                    token, usetId, new TypedFile("image/*", file));
                            image.append(picUrlInfo.url).append(",");
                        }
                        sendmsg = api.savMsgInfo(RetrofitUtils.getPublicParams(), id, usetId, title, describe,
                                type_1, type_2, office_type_1, office_type_2, province, city, address,
                                acreage, is_medicare, image.toString(), contacts, weixin, phone, captcha);
                    } catch (Exception e) {
                        // Any failed upload or post lands here and leaves sendmsg null, so the
                        // remaining images are skipped and the failure toast is shown.
                        e.printStackTrace();
                    }


                    final PicUrlInfo finalSendmsg = sendmsg;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            closeDialog();
                            // Success needs a non-null reply whose status is "1"; the activity
                            // then closes.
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
     * 标题
     */
    private void goUpdateIntro() {
        // Each edit launcher passes a heading and the current text to EditTitleActivity; the
        // edited text comes back under "content" in onActivityResult.
        Intent it = new Intent(mContext, EditTitleActivity.class);
        it.putExtra("title", "标题");
        it.putExtra("content", tv_title.getText());
        startActivityForResult(it, EDTI_TITLE);
    }

    private void updateDescrilbe() {
        Intent it = new Intent(mContext, EditTitleActivity.class);
        it.putExtra("title", "描述");
        it.putExtra("content", tv_descrilbe.getText());
        startActivityForResult(it, EDTI_DESCRILBE);
    }

    private void updateArerDescrilbe() {
        Intent it = new Intent(mContext, EditTitleActivity.class);
        it.putExtra("title", "规模面积");
        it.putExtra("content", tv_area_descrilbe.getText());
        startActivityForResult(it, EDTI_ARER_DESCRILBE);
    }

    private void updateAddresDetails() {
        Intent it = new Intent(mContext, EditTitleActivity.class);
        it.putExtra("title", "详细地址");
        it.putExtra("content", tv_address_details.getText());
        startActivityForResult(it, EDTI_ADDRESS_DETAILS);
    }

    /**
     * Sets the alpha of this activity's whole window to dim the form behind a pop-up; the dismiss
     * listeners reset it to 1.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 初始化
     */
    private void initData() {
        // Adds an image file from a later intent only when both the sendmsg and serverurl extras
        // are present and the file is non-null.
        Intent intent = getIntent();
        if (intent.hasExtra("sendmsg") && intent.hasExtra("serverurl")) {
            File file = (File) intent.getSerializableExtra("sendmsg");
            if (file != null)
                adapter.addImage(file);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes initData read this new intent rather than the one that started the
        // activity.
        setIntent(intent);
        initData();
    }


    /**
     * 添加图片 对话框
     */
    public void addImage() {
        // Both capture choices first reserve a new file through getImageFilePath and do nothing
        // further if external storage is not mounted.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("添加图片");
        builder.setItems(new String[]{"拍照", "从相册中选择", "取消"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {
                    case 0: // 拍照
                        if (getImageFilePath()) {
                            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            Uri imageUri = Uri.fromFile(cameraFile);
                            camera.putExtra(MediaStore.EXTRA_OUTPUT,
                                    imageUri);
                            startActivityForResult(camera, SEL_PAI_ZHAO);
                        }
                        break;
                    case 1: // 从相册中选择
                        if (getImageFilePath()) {
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setType("image/*");
                            // The picked image is read back from the returned data URI in
                            // onActivityResult, not from cameraFile.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                            startActivityForResult(intent, REQUEST_CODE_CROP);
                        }
                        break;
                    case 2:
                        dialog.dismiss();
                        break;
                }
            }
        });
        builder.show();
    }

    /**
     * 选择照相存储路径
     *
     * @return
     */
    private boolean getImageFilePath() {
        // Returns false with a toast when storage is not mounted; otherwise points cameraFile at a
        // new JPEG in the public DCIM folder named after the current milliseconds, such as
        // <millis>.jpg.
        boolean isSave = false;
        if (!isExitsSdcard()) {
            Toast.makeText(getApplicationContext(), "SD卡不存在，不能拍照", Toast.LENGTH_SHORT).show();
        } else {
            isSave = true;
            cameraFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), System
                    .currentTimeMillis() + ".jpg");
        }
        return isSave;
    }

    /**
     * True only for the mounted state; a read-only mount counts as absent.
     */
    public static boolean isExitsSdcard() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            return true;
        else
            return false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity.RESULT_OK equals -1, so the edit cases test the same success value as the image
        // cases.
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    // The camera wrote to cameraFile, so that path is compressed and added.
                    setPicture(cameraFile.getAbsolutePath());
                }
                break;
            case REQUEST_CODE_CROP:
                if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                    // CameraUtil turns the returned content URI into a file path before
                    // compression.
                    String temp = CameraUtil.getImageAbsolutePath(this, data.getData());
                    setPicture(temp);
                }
                break;
            case EDTI_TITLE:
                if (resultCode == -1) {
                    String content = data.getStringExtra("content");
                    tv_title.setText(content);
                }
                break;
            case EDTI_DESCRILBE:
                if (resultCode == -1) {
                    String content = data.getStringExtra("content");
                    tv_descrilbe.setText(content);
                }
                break;
            case EDTI_ARER_DESCRILBE:
                if (resultCode == -1) {
                    String content = data.getStringExtra("content");
                    tv_area_descrilbe.setText(content);
                }
                break;
            case EDTI_ADDRESS_DETAILS:
                if (resultCode == -1) {
                    String content = data.getStringExtra("content");
                    tv_address_details.setText(content);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Compresses the image with Luban into the cache folder, skipping compression for files under
     * the 100 KB ignoreBy threshold, then adds the result to the adapter; on error nothing is
     * added and no message appears.
     */
    private void setPicture(String imagePath) {
        Luban.with(this)
                .load(imagePath)
                .ignoreBy(100)
                .setTargetDir(getCacheDir().getAbsolutePath())
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后加入返回的图片文件
                        adapter.addImage(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }).launch();
    }

    /**
     * Countdown for the code button: each tick disables it and shows the whole seconds left, and
     * finishing re-enables it with resend text.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            if (button != null) {
                button.setClickable(true);
                button.setText("重新发送");
                button.setClickable(true);
                button.setTextColor(Color.parseColor("#bfbfbf"));
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            if (button != null) {
                button.setClickable(false);
                button.setTextColor(Color.parseColor("#bfbfbf"));
                button.setClickable(false);
                // Integer division truncates, so 45,800 ms left shows as 45.
                button.setText(millisUntilFinished / 1000 + "秒");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from reaching the button after the activity is destroyed.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }
}
