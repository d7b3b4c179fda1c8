/*
 * Builds the wheels from platform NumberPicker views rather than the library's own WheelView, and
 * its Builder offers only setType and setLabel.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Stand-in for Android-PickerView's TimePickerView (3.x builder API): one wheel for each of year,
 * month, day, hour, minute and second that setType turns on, opening at setDate's date. 确定
 * reports that date with the wheels' values (a day past the month's end becomes its last day).
 */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] MIN = {1900, 1, 1, 0, 0, 0};
    /**
     * The day wheel always runs from 1 to 31 whatever the month, unlike the library, whose day
     * wheel follows the chosen month's length, so onConfirm clamps the day instead.
     */
    private static final int[] MAX = {2100, 12, 31, 23, 59, 59};
    private final OnTimeSelectListener mListener;
    private final boolean[] mType;
    private final String[] mLabels;
    private final NumberPicker[] mWheels = new NumberPicker[6];
    private Calendar mDate = Calendar.getInstance();

    private TimePickerView(Builder builder) {
        super(builder.mContext);
        mListener = builder.mListener;
        mType = builder.mType;
        mLabels = builder.mLabels;
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context mContext;
        private final OnTimeSelectListener mListener;
        private boolean[] mType = {true, true, true, true, true, true};
        private String[] mLabels = {"年", "月", "日", "时", "分", "秒"};

        public Builder(Context context, OnTimeSelectListener listener) {
            mContext = context;
            mListener = listener;
        }

        public Builder setType(boolean[] type) {
            mType = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            mLabels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    public void setDate(Calendar date) {
        mDate = (Calendar) date.clone();
    }

    @Override
    protected View createContent() {
        LinearLayout wheels = new LinearLayout(context);
        for (int i = 0; i < 6; i++) {
            mWheels[i] = null;
            if (!mType[i]) continue;
            NumberPicker wheel = newWheel(wheels);
            wheel.setMinValue(MIN[i]);
            wheel.setMaxValue(MAX[i]);
            wheel.setValue(mDate.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            final String label = mLabels[i] == null ? "" : mLabels[i];
            wheel.setFormatter(value -> value + label);
            mWheels[i] = wheel;
        }
        return wheels;
    }

    @Override
    protected void onConfirm(View v) {
        Calendar c = (Calendar) mDate.clone();
        int day = mWheels[2] == null ? c.get(Calendar.DAY_OF_MONTH) : mWheels[2].getValue();
        c.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 6; i++) {
            if (i != 2 && mWheels[i] != null) c.set(FIELDS[i], mWheels[i].getValue() - (i == 1 ? 1 : 0));
        }
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        mDate = c;
        if (mListener != null) mListener.onTimeSelect(c.getTime(), v);
    }
}
