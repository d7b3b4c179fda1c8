/*
 * Shows a popup at the bottom of an activity with two linked wheel pickers, where each first-wheel
 * entry owns its own option list for the second wheel. setWheelViewData stores a Data object and
 * fills both wheels, and the first wheel's listener reads that stored data to refill the second
 * wheel and reset it to index 0. Confirm reports both indices and items to the listener, then
 * dismisses, while close only dismisses. The activity window is dimmed to 0.5 when the popup is
 * built and restored by dismiss.
 */
package com.belnenia.yltt.common.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.common.view.wheel.WheelView;

import java.util.List;

public class TwoWheelViewPopupWindow extends PopupWindow implements OnClickListener {
	private TextView mTvClose, mTvSure;

	private WheelView mWheelView;

	private Activity context;
	private OnItemSelectedListener onItemSelectedListener;
	private View mainview;
	private WheelView w1, w2;

	@SuppressWarnings("deprecation")
	public TwoWheelViewPopupWindow(Activity context) {
		super(context);
		this.context = context;
		init();
	}

	private void init() {
		mainview = View.inflate(this.context.getApplicationContext(), R.layout.view_set_dete_time2, null);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setContentView(mainview);
		this.setFocusable(true);
		this.setTouchable(true);
		this.setOutsideTouchable(true);
		// A background drawable has to be set for touches outside the popup to dismiss it.
		this.setBackgroundDrawable(new BitmapDrawable());
		backgroundAlpha(0.5f);
		this.setAnimationStyle(R.style.AnimBottom1);

		mTvClose = (TextView) mainview.findViewById(R.id.close);
		mTvSure = (TextView) mainview.findViewById(R.id.sure);
		w1 = (WheelView) mainview.findViewById(R.id.number1);
		w2 = (WheelView) mainview.findViewById(R.id.number2);

		mTvClose.setOnClickListener(this);
		mTvSure.setOnClickListener(this);

		// Refill the second wheel whenever the first wheel's selection changes
		w1.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				// item2 is indexed by the first wheel's position, so it needs one list per item1
				// entry, and data must already be set when this runs. For example, choosing index
				// 2 loads item2.get(2).
				w2.setItems(data.item2.get(w1.getSeletedIndex()));
				w2.setSeletion(0);
			}
		});
	}

	public void setOffset(int offset) {
		w1.setOffset(offset);
		w2.setOffset(offset);
	}

	public interface OnItemSelectedListener {
		public void onSelected(int selectedIndex1, String item1, int selectedIndex2, String item2);
	}

	public void backgroundAlpha(float bgAlpha) {
		LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		context.getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.close:
			dismiss();
			break;
		case R.id.sure:
			if (onItemSelectedListener != null) {
				onItemSelectedListener.onSelected(w1.getSeletedIndex(), w1.getSeletedItem(), w2.getSeletedIndex(),
						w2.getSeletedItem());
			}
			dismiss();
			break;
		}
	}

	private Data data;

	/**
	 * Call this before showing the popup, because item2.get(0) throws if item2 is empty.
	 */
	public void setWheelViewData(Data data) {
		this.data = data;
		w1.setItems(data.item1);
		w2.setItems(data.item2.get(0));
	}

	public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
		this.onItemSelectedListener = onItemSelectedListener;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		backgroundAlpha(1f);
	}

	/**
	 * Anchors the popup to the activity's content view at the bottom, centred horizontally, with
	 * zero offsets.
	 */
	public void show() {
		View parent = context.getWindow().getDecorView().findViewById(android.R.id.content);
		this.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Looks up the title view on every call, so the inflated layout must contain R.id.title.
	 */
	public void setTitle(CharSequence text) {
		TextView title = (TextView) mainview.findViewById(R.id.title);
		title.setText(text);
	}

	public static class Data {
		public List<String> item1;
		public List<List<String>> item2;
	}
}
