/*
 * Compose screen for a question: a subject, a body limited to 500 characters, a category chosen
 * from a wheel popup, and images inserted into a rich editor from the gallery or the camera.
 * Categories arrive as a JSON array in the list extra, and index stays -1 until one is picked in
 * the popup. Send checks the subject and category, then posts classId, askSubject and askContent
 * as operation 57; refresh handles that reply and, on success, returns the chosen classId with
 * result code 17 and finishes. A camera photo goes to a file, then to a clip screen, and the
 * compressed result is added to the editor.
 */
package com.belnenia.yltt.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belnenia.yltt.Constant;
import com.belnenia.yltt.R;
import com.belnenia.yltt.common.util.FileUtils;
import com.belnenia.yltt.common.util.ImageUtils;
import com.belnenia.yltt.common.util.LogUtil;
import com.belnenia.yltt.common.util.StringUtil;
import com.belnenia.yltt.common.view.editor.SortRichEditor;
import com.belnenia.yltt.common.view.wheel.WheelView;
import com.belnenia.yltt.entity.AskClassInfo;
import com.belnenia.yltt.entity.StatusInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class QAQActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request codes: PHOTO_ZOOM is used for the gallery pick, PHOTOTAKE for the camera and
	 * IMAGE_COMPLETE for the clip screen.
	 */
	private static final int PHOTO_ZOOM = 0;
    private static final int PHOTOTAKE = 1;
    private static final int IMAGE_COMPLETE = 2;
	private SortRichEditor mRichEditor;
	private EditText inputpinglun,subject;
	private TextView alert;
    
    private String upLoadPath;
    /**
     * Set just before the camera starts and read back in onActivityResult to find the photo file.
     */
    private String photoSaveName;
    PopupWindow mp1;
	private ArrayList<AskClassInfo> userChannelList;
	/**
	 * -1 means no category chosen; send refuses until the popup sets it.
	 */
	private int index = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qa_q);
		// Parses the list extra into category objects whose order matches the wheel items.
		userChannelList = (ArrayList<AskClassInfo>) JSON.parseArray(getIntent().getStringExtra("list"), AskClassInfo.class);
		initView();
		overridePendingTransition(R.anim.enter_righttoleft, R.anim.noanim);
	}

	// 初始化View
	private void initView() {
		findViewById(R.id.close).setOnClickListener(this);
		findViewById(R.id.send).setOnClickListener(this);
		findViewById(R.id.typeselect).setOnClickListener(this);
		findViewById(R.id.iv_take_photo).setOnClickListener(this);
		findViewById(R.id.iv_add_pic).setOnClickListener(this);
		((TextView)findViewById(R.id.subject)).setText(getIntent().getStringExtra("subject"));
		inputpinglun = (EditText) findViewById(R.id.inputpingwrite);
		subject = (EditText) findViewById(R.id.subject);
		inputpinglun.setFilters(new InputFilter[] { StringUtil.getInputFilter() });
		alert = (TextView) findViewById(R.id.alert);
		alert.setText("0" + "/500");

		inputpinglun.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				alert.setText(s.length() + "/500");
				// Over 500 characters the text is cut to the first 500, for example a paste giving
				// 520 keeps 500. setText runs this watcher again with length 500 and moves the
				// cursor, so the selection is put back at the end.
				if (s.length() > 500) {
					alert.setText("500/500");
					inputpinglun.setText(s.toString().substring(0, 500));
					Selection.setSelection(inputpinglun.getText(), inputpinglun.getText().length());
				}
			}
		});

		inputpinglun.setFocusable(true);
		inputpinglun.setFocusableInTouchMode(true);
		inputpinglun.requestFocus();
		mRichEditor = (SortRichEditor) findViewById(R.id.content_edit);
		mRichEditor.setOnClickListener(this);
	}

	@Override
	public void refresh(Object... param) {
		super.refresh(param);
		closeDialog();
		// param[0] is an Integer, so equals(57) compares the operation code by value.
		if (param[0].equals(57)) {
			// Makes the send button clickable again once any reply for this operation arrives.
			findViewById(R.id.send).setClickable(true);
			StatusInfo info = (StatusInfo) param[1];
			// A null reply means nothing usable came back, shown as a network failure.
			if(info == null){
				showToast("发送失败，请检查网络或稍后再试");
				return;
			}
			if(info.getStatus().equals("1")){
				showToast("评论成功");
				Intent it = new Intent();
				// Passes the chosen category back to the caller with result code 17.
				it.putExtra("classId", userChannelList.get(index).getClassId());
				setResult(17,it);
				finish();
			}else{
				showToast(info.getErrmsg());
			}
		}
	}

	/**
	 * Dims the window behind the category popup: 0.5 when it opens, 1 again on dismiss.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.close:
				finish();
				break;
			case R.id.send:
				// The send proceeds only when actionNeedLogin returns false.
				if(!actionNeedLogin()){
					hiddenKeyBoard();
					String value = subject.getText().toString();
					// A blank or whitespace-only subject is rejected, but the subject is sent
					// untrimmed.
					if(value.trim().equals("")){
						showToast("请输入问题");
						return;
					}
					if(index == -1){
						showToast("请选择分类");
						return;
					}
					LinkedHashMap<String, String> map = getHttpDataMap();
					map.put("classId", userChannelList.get(index).getClassId());
					map.put("askSubject", value);
					// Only the body text is trimmed before sending.
					map.put("askContent", inputpinglun.getText().toString().trim());
					getHttpData(map, 57);
				}
				break;
			case R.id.content_edit:
				mRichEditor.setFocus();
				break;
			case R.id.iv_add_pic:
				getPicFromAlbum();
				break;
			case R.id.iv_take_photo:
				getPicFromCamera();
				break;
			case R.id.typeselect:{
				hiddenKeyBoard();
				backgroundAlpha(0.5f);
				View v = LayoutInflater.from(this).inflate(R.layout.view_set_dete_time,
						null);
				final WheelView w =(WheelView) v.findViewById(R.id.number);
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
						((TextView)findViewById(R.id.usercenter_layout11_title)).setText(value);
						// The wheel was filled in userChannelList order, so its selected index
						// also indexes userChannelList.
						index = w.getSeletedIndex();
					}
				});
				List<String> list = new ArrayList<String>();
				// Builds the wheel items from category names, one per category.
				for (AskClassInfo info : userChannelList) {
					list.add(info.getClassName());
				}
				w.setItems(list);
				// A focusable popup, with the dim undone in its dismiss listener however it
				// closes.
				mp1 = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, true);
				mp1.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						backgroundAlpha(1f);
					}
				});
				mp1.showAtLocation((View) getWindow().getDecorView().findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,0);
				
			}
			break;
		}
	}
	
	private void getPicFromCamera() {
    	// File name from the current time in milliseconds, saved under SD_CACHE_PATH.
    	photoSaveName = System.currentTimeMillis()+".png";
		Uri imageUri = Uri.fromFile(new File(Constant.SD_CACHE_PATH,photoSaveName));
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		openCameraIntent.putExtra("orientation", 0);
		// 指定调用相机拍照后照片的储存路径
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, PHOTOTAKE);
	}

	private void getPicFromAlbum() {
		Intent openAlbumIntent = new Intent();
		openAlbumIntent.setAction(Intent.ACTION_GET_CONTENT);
		openAlbumIntent.setDataAndType(
				    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(openAlbumIntent, PHOTO_ZOOM);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
        case PHOTO_ZOOM:
				// Skipped when no result intent comes back.
				if(data!=null){
					String photoPath = ImageUtils.getPath(
							getApplicationContext(), data.getData());
					// An empty path is taken as missing album permission and the user is asked to
					// grant it.
					if (TextUtils.isEmpty(photoPath)) {
						showToast("请开启手机相册权限");
			            return;
			        }
			        LogUtil.e("photoPath:"+photoPath);
			        mRichEditor.addImage(photoPath);
				}
				break; 
			case PHOTOTAKE:{
				// The photo arrives only as the file named in photoSaveName, so its existence
				// shows a photo was taken before it goes to the clip screen.
				if(FileUtils.isFileExist(Constant.SD_CACHE_PATH + photoSaveName)){
					Intent clipIntent = new Intent(QAQActivity.this,
							AboutMeUserCenterClipActivity.class);
					clipIntent.putExtra("path", Constant.SD_CACHE_PATH + photoSaveName);
					startActivityForResult(clipIntent, IMAGE_COMPLETE);
				}
			}
				break;
			case IMAGE_COMPLETE: {
				if(data!=null){
					upLoadPath = data.getStringExtra("path");
					LogUtil.e("upLoadPath:"+upLoadPath);
					// The clipped image is compressed and the compressed path is what the editor
					// inserts.
					String rpath = ImageUtils.compressImage(this, upLoadPath);
					mRichEditor.addImage(rpath);
				}
			}
				break;
		}
	}
}
