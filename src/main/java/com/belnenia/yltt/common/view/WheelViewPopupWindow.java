/*
 * Shows a popup with one wheel picker and confirm and close views. setWheelViewData fills the
 * wheel, and onClick dismisses on either view, first reporting the selected index and item to the
 * listener on confirm. dismiss restores the activity window's alpha. The window is dimmed to 0.3
 * as soon as the popup is constructed, not when it is shown.
 */
package com.belnenia.yltt.common.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.common.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

public class WheelViewPopupWindow extends PopupWindow implements OnClickListener {
	private TextView mTvClose, mTvSure;

	private WheelView mWheelView;

	private Activity context;
	private OnItemSelectedListener onItemSelectedListener;
	private View mainview;

	@SuppressWarnings("deprecation")
	public WheelViewPopupWindow(Activity context) {
		super(context);
		this.context = context;
		init();
	}

	private void init() {
		mainview = View.inflate(this.context.getApplicationContext(), R.layout.view_wheel_view, null);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setContentView(mainview);
		this.setFocusable(true);
		this.setTouchable(true);
		this.setOutsideTouchable(true);
		this.setBackgroundDrawable(new BitmapDrawable());
		backgroundAlpha(0.3f);
		this.setAnimationStyle(R.style.AnimBottom1);

		mTvClose = (TextView) mainview.findViewById(R.id.tv_close);
		mTvSure = (TextView) mainview.findViewById(R.id.tv_sure);
		mWheelView = (WheelView) mainview.findViewById(R.id.numbers);

		mTvClose.setOnClickListener(this);
		mTvSure.setOnClickListener(this);

	}

	public interface OnItemSelectedListener {
		public void onSelected(int selectedIndex, String item);
	}

	/**
	 * Changes the alpha of the whole activity window, not of a separate overlay: 1 is opaque and
	 * lower values fade the activity content behind the popup.
	 */
	public void backgroundAlpha(float bgAlpha) {
		LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		context.getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.tv_close:
			dismiss();
			break;
		case R.id.tv_sure:
			if (onItemSelectedListener != null) {
				onItemSelectedListener.onSelected(mWheelView.getSeletedIndex(), mWheelView.getSeletedItem());
			}
			dismiss();
			break;
		}
	}

	public void setWheelViewData(List<String> numbers) {
		// A null or empty list is replaced by a one-item placeholder list, so the wheel always has
		// an item and confirm then reports index 0 with that placeholder.
		if (numbers == null || numbers.size() <= 0) {
			numbers = new ArrayList<String>();
			numbers.add("no data");
		}
		mWheelView.setItems(numbers);
	}

	public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
		this.onItemSelectedListener = onItemSelectedListener;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		backgroundAlpha(1f);
	}

}
