/*
 * Share panel popup that posts content to several social targets through the Umeng ShareAction
 * API. The three-argument constructor keeps type 0, which shares title, text, target URL and
 * image. The BaseActivity constructor sets type 1, which shares plain text only and hides the
 * yxhlayout row. Construction dims the host window to half alpha, and onDismiss restores it. Each
 * platform tap first reports the share through addShare, so setAddShare should be called before
 * showing, then shares; every click, close included, also records a NEWS_TRANS statistics event.
 */
package com.belnenia.yltt.common.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.belnenia.yltt.MyApplication;
import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.BaseActivity;
import com.belnenia.yltt.common.util.StatisticsConfig;
import com.belnenia.yltt.entity.DynamicInfo;
import com.belnenia.yltt.entity.TopicItemInfo;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.LinkedHashMap;

public class MyPopupWindow extends PopupWindow implements View.OnClickListener,
        PopupWindow.OnDismissListener {
    private boolean isdynamic = true;

    private Activity context;

    private DynamicInfo dto;

    private TopicItemInfo topicinfo;
    private View mainview;
    /**
     * 0 selects image-and-text sharing and 1 selects text-only sharing. Only the BaseActivity
     * constructor sets it to 1.
     */
    private int type = 0;


    /**
     * These two fields identify the shared item in the addShare report. They stay null until
     * setAddShare is called and are then sent unchanged.
     */
    private String shareId;

    private String shareType;

    /**
     * Source of title, text, target URL and media. In type 0 paths mMedia is cast to UMImage, so
     * it must be a UMImage there.
     */
    private ShareContent content;
    /**
     * When true, WeChat-moments and Sina shares use the title as their text instead of mText.
     */
    private boolean isStudy = false;


    public void setIsStudy(boolean isStudy){
        this.isStudy = isStudy;
    }

    public void setAddShare(String shareType, String shareId) {
        this.shareId = shareId;
        this.shareType = shareType;
    }


    public MyPopupWindow(Activity context, ShareContent content,
                         boolean isdynamic) {
        super(context);
        this.isdynamic = isdynamic;
        this.context = context;
        this.content = content;
        init();
    }

    @SuppressLint("InflateParams")
    public MyPopupWindow(BaseActivity context, ShareContent content) {
        super(context);
        this.type = 1;
        this.context = context;
        this.content = content;
        init();
    }

    void init() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mainview = inflater.inflate(R.layout.app_share_layout, null);
        View weixin = mainview.findViewById(R.id.weixin);
        View friends = mainview.findViewById(R.id.friends);
        View qq = mainview.findViewById(R.id.qq);
        View sms = mainview.findViewById(R.id.sms);
        View sino = mainview.findViewById(R.id.sino);
        View yxh = mainview.findViewById(R.id.yxh);
        View close = mainview.findViewById(R.id.close);
        weixin.setOnClickListener(this);
        close.setOnClickListener(this);
        friends.setOnClickListener(this);
        qq.setOnClickListener(this);
        sms.setOnClickListener(this);
        yxh.setOnClickListener(this);
        sino.setOnClickListener(this);
        // 设置弹出窗体的宽
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // The window is dimmed as soon as the popup is built, not when it is shown. onDismiss sets
        // alpha back to 1.
        this.backgroundAlpha(0.5f);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setAnimationStyle(R.style.AnimBottom1);
        this.setContentView(mainview);
        this.setOnDismissListener(this);
        // type is already set by the constructor before init runs, so the text-only mode can hide
        // the yxh row here.
        if (type == 1) {
            View yxhlayout = mainview.findViewById(R.id.yxhlayout);
            yxhlayout.setVisibility(View.GONE);

        }
    }

    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole host window. For example, 0.5f makes everything behind
        // the popup half transparent; values run from 0.0 to 1.0.
        WindowManager.LayoutParams lp =
                ((Activity) (context)).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) (context)).getWindow().setAttributes(lp);
    }

    /**
     * Lets a type 0 caller hide the same row that type 1 hides automatically.
     */
    public void goneYXH() {
        View yxhlayout = mainview.findViewById(R.id.yxhlayout);
        yxhlayout.setVisibility(View.GONE);
    }

    public void setDto(DynamicInfo dto) {
        this.dto = dto;
    }

    public void setInfo(TopicItemInfo topicid) {
        topicinfo = topicid;
    }

    @Override
    public void onDismiss() {
        backgroundAlpha(1f);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                dismiss();
                break;

            case R.id.weixin:
                addShare("WEIXIN");
                if (type == 0) {
                    shareImageText(SHARE_MEDIA.WEIXIN);
                } else {
                    shareText(SHARE_MEDIA.WEIXIN);
                }
                break;
            case R.id.friends:
                addShare("WEIXIN_CIRCLE");
                if (type == 0) {
                    // Moments share: title and text are both content.mTitle when isStudy is true,
                    // otherwise both are mText.
                    ShareAction sdf = new ShareAction(context)
                            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withTitle(isStudy?content.mTitle:
                                    content.mText).withText(isStudy?content.mTitle:
                                    content.mText).withTargetUrl(content.mTargetUrl).withMedia((UMImage) content.mMedia);
                    sdf.share();
                    dismiss();
                } else {
                    shareText(SHARE_MEDIA.WEIXIN_CIRCLE);
                }
                break;
            case R.id.qq:
                addShare("QQ");
                if (type == 0) {
                    shareImageText(SHARE_MEDIA.QQ);
                } else {
                    shareText(SHARE_MEDIA.QQ);
                }

                break;
            case R.id.sino:
                addShare("SINA");
                if (type == 0) {
                    // Sina share uses a single-space title and puts the title or mText in the
                    // body, depending on isStudy.
                    ShareAction sdf = new ShareAction(context).setPlatform(SHARE_MEDIA.SINA).withTitle
                            (" ").withText(isStudy?content.mTitle:
                                    content.mText).withTargetUrl(content.mTargetUrl).withMedia((UMImage)
                            content.mMedia);
                    sdf.share();
                    dismiss();
                } else {
                    shareText(SHARE_MEDIA.SINA);
                }
                break;


            // The remaining targets, such as sms and yxh, neither report, share nor dismiss. They
            // only reach the statistics event below.
            default:
                break;
        }
        // Sits after the switch, so it fires for every tap handled here, including close and
        // unhandled targets.
        StatisticsConfig.doEvent(MyApplication.getContext(),
                StatisticsConfig.NEWS_TRANS);
    }

    /**
     * Shares the full content (title, text, URL and image) to the given platform, then closes the
     * popup.
     */
    private void shareImageText(SHARE_MEDIA weixin) {

        ShareAction sdf = new ShareAction(context).setPlatform(weixin).withTitle(content.mTitle)
                .withText(content.mText).withTargetUrl(content.mTargetUrl).withMedia((UMImage) content.mMedia);
        sdf.share();
        dismiss();
    }

    /**
     * Text-only share used in type 1 mode; only content.mText is sent.
     */
    private void shareText(SHARE_MEDIA weixin) {
        new ShareAction(context).setPlatform(weixin).withText(content.mText).share();
        dismiss();
    }


    /**
     * Takes the request map from MyApplication.getHttpDataMap and fills in item id, item type and
     * target app name. It then passes the map to MyApplication.getData together with the fixed
     * number 83.
     */
    void addShare(String shareApp) {
        LinkedHashMap<String, String> map = MyApplication.getHttpDataMap();
        map.put("id", shareId);
        map.put("type", shareType);
        map.put("shareApp", shareApp);
        MyApplication.getData(map,
                83);

    }


}
