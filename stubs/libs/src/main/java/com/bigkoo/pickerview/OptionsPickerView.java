/*
 * Shows the options on platform NumberPicker wheels rather than the library's own WheelView, and
 * its Builder offers no styling or title settings beyond isDialog.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

/**
 * Stand-in for Android-PickerView's OptionsPickerView (3.x builder API): one wheel of options and,
 * when given, a second wheel with the sub-options of the first wheel's row. 确定 reports the
 * selected rows (the third is always 0).
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener mListener;
    private List<T> mOptions1;
    private List<List<T>> mOptions2;
    private int mSelect1, mSelect2;
    private NumberPicker mWheel1, mWheel2;

    private OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        super(context);
        mListener = listener;
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3, View v);
    }

    public static class Builder {
        private final Context mContext;
        private final OnOptionsSelectListener mListener;

        public Builder(Context context, OnOptionsSelectListener listener) {
            mContext = context;
            mListener = listener;
        }

        /** The stand-in always shows as a bottom dialog. */
        public Builder isDialog(boolean isDialog) {
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(mContext, mListener);
        }
    }

    public void setPicker(List<T> options1, List<List<T>> options2) {
        mOptions1 = options1;
        mOptions2 = options2;
    }

    public void setSelectOptions(int option1, int option2) {
        mSelect1 = option1;
        mSelect2 = option2;
    }

    @Override
    protected View createContent() {
        LinearLayout wheels = new LinearLayout(context);
        mWheel1 = newWheel(wheels);
        setItems(mWheel1, mOptions1, mSelect1);
        mWheel2 = null;
        if (mOptions2 != null) {
            mWheel2 = newWheel(wheels);
            setItems(mWheel2, subOptions(mWheel1.getValue()), mSelect2);
            mWheel1.setOnValueChangedListener((picker, oldVal, newVal) ->
                    setItems(mWheel2, subOptions(newVal), mWheel2.getValue()));
        }
        return wheels;
    }

    private List<T> subOptions(int option1) {
        return option1 < mOptions2.size() ? mOptions2.get(option1) : null;
    }

    @Override
    protected void onConfirm(View v) {
        mSelect1 = mWheel1.getValue();
        mSelect2 = mWheel2 == null ? 0 : mWheel2.getValue();
        if (mListener != null) mListener.onOptionsSelect(mSelect1, mSelect2, 0, v);
    }
}
