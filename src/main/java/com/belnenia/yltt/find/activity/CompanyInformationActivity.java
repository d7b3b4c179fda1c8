/*
 * Shows the loaded company's profile, lets the user edit the address, website and description,
 * replace the logo, and open the job-posting screen. getCompanyInfo fills mCompany and the views.
 * Every click returns early until mCompany is set, so nothing can be saved or posted before a
 * successful load. A picked logo is uploaded right away, but it only reaches the company record
 * through the later save request, which sends mCompany.logo. The static sRefreshUI flag, set from
 * the posting screen, makes onResume reload the page once.
 */
package com.belnenia.yltt.find.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnenia.yltt.AppConfig;
import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.BaseActivity;
import com.belnenia.yltt.common.util.ImageUtils;
import com.belnenia.yltt.entity.BaseInfo;
import com.belnenia.yltt.entity.CompanyInfoMode;
import com.belnenia.yltt.entity.PicUrlInfo;
import com.belnenia.yltt.find.adapter.CompanyInfoAdapter;
import com.belnenia.yltt.interfaces.YiliaotoutiaoApi;
import com.belnenia.yltt.network.RetrofitUtils;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Map;

import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * 企业信息：查看并完善地址、网址和简介，列出在招职位，可发布新职位。
 * SendResumeActivity 发布成功后置 sRefreshUI，回到本页时重新加载
 */
public class CompanyInformationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static so another screen can set it without a reference to this activity; onResume consumes
     * it by resetting it before reloading.
     */
    public static boolean sRefreshUI;
    private static final int PICK_LOGO = 1;

    private ImageView mIvLogo;
    private TextView mTvName, mTvInfo;
    private EditText mEtAddress, mEtWebUrl, mEtDescribe;
    private ListView mLvPosition;
    /**
     * Last successfully loaded company, null until the first load succeeds. The values not shown
     * as editors (peoples, province_id, city_id, images, id) are sent back from here when saving.
     */
    private CompanyInfoMode.CompanyInfoBean mCompany;
    private YiliaotoutiaoApi api = RetrofitUtils.createApi(YiliaotoutiaoApi.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_info);
        ((TextView) findViewById(R.id.head_layout_tv)).setText("企业信息");
        TextView save = (TextView) findViewById(R.id.head_layout_right_tv);
        save.setVisibility(View.VISIBLE);
        save.setOnClickListener(this);
        mIvLogo = (ImageView) findViewById(R.id.iv_logo);
        mIvLogo.setOnClickListener(this);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvInfo = (TextView) findViewById(R.id.tv_info);
        mEtAddress = (EditText) findViewById(R.id.et_address);
        mEtWebUrl = (EditText) findViewById(R.id.et_web_url);
        mEtDescribe = (EditText) findViewById(R.id.et_describe);
        mLvPosition = (ListView) findViewById(R.id.lv_position);
        findViewById(R.id.btn_add_post).setOnClickListener(this);
        // Cleared because onCreate already loads; a flag left true would otherwise trigger a
        // second request on the first onResume.
        sRefreshUI = false;
        getCompanyInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (sRefreshUI) {
            sRefreshUI = false;
            getCompanyInfo();
        }
    }

    private void getCompanyInfo() {
        api.getCompanyInfo(RetrofitUtils.getPublicParams(), new RetrofitUtils.ActivityCallback<CompanyInfoMode>(this) {
            @Override
            public void success(CompanyInfoMode mode, Response response) {
                // On a non-success status or a missing company, the previous mCompany and views
                // stay as they were. On the first load this leaves every click disabled.
                if (mode.status != 1 || mode.company_info == null) {
                    showToast(TextUtils.isEmpty(mode.errmsg) ? "暂无企业信息" : mode.errmsg);
                    return;
                }
                mCompany = mode.company_info;
                if (!TextUtils.isEmpty(mCompany.logo)) {
                    Glide.with(CompanyInformationActivity.this).load(mCompany.logo).into(mIvLogo);
                }
                mTvName.setText(mCompany.name);
                mTvInfo.setText(join(mCompany.status_str, mCompany.peoples_str, mCompany.province_city));
                mEtAddress.setText(mCompany.address);
                mEtWebUrl.setText(mCompany.web_url);
                mEtDescribe.setText(mCompany.describe);
                // The position list gets a new adapter on every load, including the reload after
                // saving.
                mLvPosition.setAdapter(new CompanyInfoAdapter(CompanyInformationActivity.this, mode.position_info));
            }
        });
    }

    /** 相册选中的新 logo 经 Upload/image 上传，保存时随企业信息提交 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The path is resolved only for an OK result that carries data. Otherwise it stays null
        // and the check below returns, as it does for any other request code.
        String path = resultCode != RESULT_OK || data == null ? null : ImageUtils.getPath(mContext, data.getData());
        if (requestCode != PICK_LOGO || mCompany == null || TextUtils.isEmpty(path)) {
            return;
        }
        Map<String, String> p = RetrofitUtils.getPublicParams();
        // The upload takes each public parameter separately, so ver, device_type, device_code,
        // secret and token are read one by one from the map, followed by the current user's id and
        // the picked file.
        api.uploadImages(p.get("ver"), p.get("device_type"), p.get("device_code"), p.get("secret"), p.get("token"),
                getCurrentUser().getId(), new TypedFile("image/*", new File(path)), new RetrofitUtils.ActivityCallback<PicUrlInfo>(this) {
                    @Override
                    public void success(PicUrlInfo info, Response response) {
                        if ("1".equals(info.status)) {
                            // The returned url is stored without a prefix, ready for the save
                            // request, but shown with the picture base path in front. A status
                            // other than "1" leaves the old logo in place.
                            mCompany.logo = info.url;
                            Glide.with(CompanyInformationActivity.this).load(AppConfig.getPicBasePath() + info.url).into(mIvLogo);
                        }
                    }
                });
    }

    /**
     * Joins the non-empty parts with two spaces and skips null or empty ones. For example, ("A",
     * null, "B") gives "A  B", and all-empty input gives "".
     */
    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            if (!TextUtils.isEmpty(p)) {
                sb.append(sb.length() == 0 ? "" : "  ").append(p);
            }
        }
        return sb.toString();
    }

    @Override
    public void onClick(View v) {
        // Ignores every click until a company has loaded.
        if (mCompany == null) {
            return;
        }
        if (v.getId() == R.id.iv_logo) {
            Intent it = new Intent(Intent.ACTION_GET_CONTENT);
            it.setType("image/*");
            startActivityForResult(it, PICK_LOGO);
            return;
        }
        if (v.getId() == R.id.btn_add_post) {
            Intent intent = new Intent(this, SendResumeActivity.class);
            // An id of 0 together with company_id opens the posting screen for a new position
            // under this company.
            intent.putExtra("id", 0);
            intent.putExtra("company_id", mCompany.id);
            startActivity(intent);
            return;
        }
        // The only other view registered with this listener is the header save text.
        hiddenKeyBoard();
        // Unedited values come from mCompany, and the three edited fields are trimmed. On status
        // "1" the page reloads so the header and positions match the server.
        api.savaCompanyInfo(RetrofitUtils.getPublicParams(), mCompany.peoples, mCompany.province_id, mCompany.city_id,
                mEtAddress.getText().toString().trim(), mEtWebUrl.getText().toString().trim(), mCompany.logo, mCompany.images,
                mEtDescribe.getText().toString().trim(), mCompany.id, new RetrofitUtils.ActivityCallback<BaseInfo>(this) {
                    @Override
                    public void success(BaseInfo baseInfo, Response response) {
                        if ("1".equals(baseInfo.getStatus())) {
                            showToast("保存成功");
                            getCompanyInfo();
                        } else {
                            showToast(baseInfo.getErrmsg());
                        }
                    }
                });
    }
}
