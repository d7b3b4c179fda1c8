/*
 * Launch screen that gathers runtime permissions, reads an optional deep link and then decides
 * where the user goes. Once every permission is granted, a link is either passed straight to
 * webStartActivity when MainActivity already exists, or saved to shared preferences before the
 * normal start-up. Start-up runs on a worker thread that keeps the screen up for at least three
 * seconds. It then chooses between fetching tags (request 85), fetching a guest token (request
 * 84), the main route and the guide. Network replies arrive in refresh, which reuses the same
 * decisions, so the order is permissions, link, loadData, then any refresh calls.
 */
package com.belnenia.yltt.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.belnenia.yltt.MyApplication;
import com.belnenia.yltt.R;
import com.belnenia.yltt.common.util.AppUtils;
import com.belnenia.yltt.common.util.SharedPrefUtils;
import com.belnenia.yltt.common.view.CommonDialog;
import com.belnenia.yltt.entity.AllTags;
import com.belnenia.yltt.entity.FatherTag;
import com.belnenia.yltt.entity.UserInfo;
import com.belnenia.yltt.service.task.GetChannelTask;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class AppLoadingActivity extends BaseActivity {

    /**
     * Permission dialog, kept in a field so its own click listener can dismiss it.
     */
    private CommonDialog dialog;
    private String mType;
    private String mId;
    private String mCount;
    /**
     * Read once in onCreate, before permissions are requested; true makes start-up skip the guide.
     */
    private boolean isAppInitFlag;
    /**
     * Minimum time, in milliseconds, that the splash stays on screen.
     */
    private final long loadingTime = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        initVariables();
        requestPermissions();
    }

    private void requestPermissions() {
        RxPermissions rxPermission = new RxPermissions(this);
        // RxPermissions emits a single true only when every listed permission is granted; any
        // denial gives false.
        rxPermission.request(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA,
                Manifest.permission.CALL_PHONE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                Log.d("RxPermissions"," is granted.");
                                initIntentData();
                            } else {
                                // At least one permission is denied
                                Log.d("RxPermissions"," is denied.");
                                String title = "申请权限";
                                String message = "去设置界面打开需要的权限权限";
                                dialog = AppUtils.showDialog(AppLoadingActivity.this, title, message, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Opens the system app-management settings and closes this
                                        // screen, so start-up does not continue until the app is
                                        // launched again.
                                        Intent intent = new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS");
                                        startActivityForResult(intent,0);
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                            }
                        }
                    });
    }

    private void initIntentData() {
        Intent intent = getIntent();
        String scheme = intent.getScheme();
        Uri uri = intent.getData();
        Log.e("JING","scheme:"+scheme);
        if(uri != null){
            String host = uri.getHost();
            String dataString = intent.getDataString();
            // Reads the query parameters type, id and askcount; any that is absent comes back as
            // null.
            mType = uri.getQueryParameter("type");
            mId = uri.getQueryParameter("id");
            mCount = uri.getQueryParameter("askcount");
            String queryString = uri.getQuery();
            Log.e("JING","dataString:"+dataString);
            Log.e("JING","type:"+mType);
            Log.e("JING","host:"+host);
            Log.e("JING","id:"+mId);
            Log.e("JING","count:"+mCount);
            Log.e("JING","queryString:"+queryString);

            // When MainActivity is already running, the link is handled after a 2 s delay and this
            // screen closes without the normal start-up.
            if(MyApplication.isExistActivity("MainActivity")){
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webStartActivity(mType,mId,mCount);
                        finish();
                    }
                },2000);
            }else{
                // Otherwise the link values are stored under the OPEN_FROM_WEB keys and start-up
                // continues.
                SharedPrefUtils.saveString(mContext,"OPEN_FROM_WEB_TYPE",mType);
                SharedPrefUtils.saveString(mContext,"OPEN_FROM_WEB_ID",mId);
                SharedPrefUtils.saveString(mContext,"OPEN_FROM_WEB_ASKCOUNT",mCount);
                loadData();
            }

        }else {
            loadData();
        }
    }

    private void initVariables() {
        isAppInitFlag = SharedPrefUtils.getBoolean(this,"AppInitFlag",false);
    }

    private void initView() {
        setContentView(R.layout.activity_loading);
    }


    private void loadData() {


        new Thread() {
            @Override
            public void run() {

                long start = System.currentTimeMillis();
                // The channel fetch is started first, and the time spent starting it counts toward
                // the splash delay.
                new GetChannelTask().execute();

                if (isLogin()) {
                    UserInfo dt;
                    long costTime = System.currentTimeMillis() - start;

                    // Pads the elapsed time up to loadingTime. For example, 400 ms spent so far
                    // gives a 2600 ms sleep, while 3000 ms or more gives no sleep.
                    if (loadingTime - costTime > 0) {
                    	try {
							Thread.sleep(loadingTime - costTime);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
                    }

                    dt = getCurrentUser();

                    // A tag-selection flag of "0" or empty means tags have not been chosen yet, so
                    // the tag list is requested, posted to the UI thread.
                    if ("0".equals(dt.getIsSelectTag()) || "".equals(dt.getIsSelectTag())) {
                    	runOnUiThread(new Runnable() {
							public void run() {
								LinkedHashMap<String, String> map = MyApplication.getHttpDataMap();
		    					map.put("token", "");
		    					getHttpData(map, 85, false);
							}
						});
		    				
		    			}else {
		    				goMian();
		    			}

                } else {
                    long costTime = System.currentTimeMillis() - start;

                    if (loadingTime - costTime > 0) {
                    	try {
							Thread.sleep(loadingTime - costTime);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
                    }
                    
                    // When not logged in, a guest user cached by an earlier launch decides the
                    // route; without one, a guest token is requested first.
                    UserInfo UnLoginUser = SharedPrefUtils.getObj(AppLoadingActivity.this,
                            "UnLoginUser", UserInfo.class);
                    if (UnLoginUser == null) {
                    	AppLoadingActivity.this.runOnUiThread(new Runnable() {
							public void run() {
		                    	// 获取游客的token
		        				getUnLoginToken();
							}
						});
                        
                    } else {
                    	 if ("0".equals(UnLoginUser.getIsSelectTag()) || "".equals(UnLoginUser.getIsSelectTag())) {
                    		 runOnUiThread(new Runnable() {
     							public void run() {
     								LinkedHashMap<String, String> map = MyApplication.getHttpDataMap();
     		    					map.put("token", "");
     		    					getHttpData(map, 85, false);
     							}
     						});
     		    				
     		    		}else {
     		    			if (isAppInitFlag) {
             		   			 // 跳主页
     			   				goMian();
     			   			} else {
     			   				goGuide();
     			   			}
     		    		}
                    }
                    
                }
            }
        }
                .start();
    }

    /*
	 * 获取游客的token
	 */
    void getUnLoginToken() {
		// 获取游客的用户
		LinkedHashMap<String, String> map = MyApplication.getHttpDataMap();
		// Request code 84; the reply comes back through refresh with param[0] equal to 84.
		getHttpData(map, 84, false);
	}

    /**
     * 跳主页
     */
    private void goMian() {
        Intent it ;
        String imgPath = SharedPrefUtils.getString(mContext,"InitializeImgUrl","");
        // The advertisement screen is chosen only when a stored image path exists as a file on
        // disk; otherwise MainActivity opens directly.
        if(!TextUtils.isEmpty(imgPath) && new File(imgPath).exists()){
            it = new Intent(this, AppAdvicesActivity.class);
        }else{
            it = new Intent(this, MainActivity.class);
        }

        startActivity(it);
        finish();
    }


    /**
     * 引导页
     */
    private void goGuide() {
        Intent it = new Intent(this, AppGuideActivity.class);
        startActivity(it);
        finish();
    }

    @Override
    public void refresh(Object... param) {
        super.refresh(param);
        // param[0] holds the request code and param[1] the parsed reply.
        closeDialog();

		if (param[0].equals(85)) {
            AllTags dt = (AllTags) param[1];

            // No reply, or a reply with no parent tags, falls back to getTagGoMain instead of the
            // tag list.
            if (dt == null || (dt != null && dt.getFatherTag() == null)) {
                getTagGoMain();
            } else {
                ArrayList<FatherTag> fatherTags = (ArrayList<FatherTag>) dt.getFatherTag();
                // The parent tags are shared through MyApplication.hashMap under "fatherTags" for
                // the next screen.
                MyApplication.hashMap.put("fatherTags", fatherTags);


                //引导页，或者未初始化过，跳引导页
                if(isAppInitFlag || isLogin()){

                    Intent it ;
                    String imgPath = SharedPrefUtils.getString(mContext,"InitializeImgUrl","");
                    if(!TextUtils.isEmpty(imgPath) && new File(imgPath).exists()){
                        it = new Intent(this, AppAdvicesActivity.class);
                    }else{
                        it = new Intent(this, UserTagListActivity.class);
                    }
                    startActivity(it);
                    finish();
                }else{
                    goGuide();
                }
            }

        } else if (param[0].equals(84)) {
            UserInfo dt = (UserInfo) param[1];
            if (dt == null) {

                // A null guest reply is retried after 1 s, and the retry repeats until a reply
                // arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // 游客的token
                                getUnLoginToken();
                            }
                        });
                    }
                }, 1000);

            } else if (dt.getStatus().equals("1")) {
                SharedPrefUtils.saveObj(this, "UnLoginUser", dt);
                if ("0".equals(dt.getIsSelectTag()) || "".equals(dt.getIsSelectTag())) {
                    LinkedHashMap<String, String> map = MyApplication.getHttpDataMap();
                    map.put("token", "");
                    getHttpData(map, 85, false);

                } else {
                    if (isAppInitFlag) {
                        // 跳主页
                        goMian();
                    } else {
                        goGuide();
                    }
                }
            } else {
                // Any other status only shows the server's error message, and the screen stays
                // open.
                showToast(dt.getErrmsg());
            }
        }
    }

    void getTagGoMain() {
        // Reached when tags could not be loaded. The advertisement screen opens when its image
        // file exists; otherwise goMian checks again and opens MainActivity.
        if (isAppInitFlag || isLogin()) {
            // 跳主页
            Intent it;
            String imgPath = SharedPrefUtils.getString(mContext, "InitializeImgUrl", "");
            if (!TextUtils.isEmpty(imgPath) && new File(imgPath).exists()) {
                it = new Intent(this, AppAdvicesActivity.class);
            } else {
                goMian();
                return;
            }
            startActivity(it);
            finish();

        } else
            // 引导页
            goGuide();
    }

}
