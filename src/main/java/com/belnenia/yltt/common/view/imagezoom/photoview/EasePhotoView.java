package com.belnenia.yltt.common.view.imagezoom.photoview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Picture of a full-screen viewer: fits the screen, zooms up to 3x with two fingers, and while
 * zoomed moves with one finger (the pager does not turn the page then). A tap still clicks.
 */
public class EasePhotoView extends ImageView {

    private final ScaleGestureDetector mScaleDetector;
    private float mLastX, mLastY;

    public EasePhotoView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = Math.max(1f, Math.min(3f, getScaleX() * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                if (scale == 1f) {
                    setTranslationX(0);
                    setTranslationY(0);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        mScaleDetector.onTouchEvent(ev);
        boolean zoomed = getScaleX() > 1f;
        if (ev.getPointerCount() > 1 || zoomed) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (zoomed && ev.getPointerCount() == 1 && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // the view moves with the finger, so the event's own position hardly changes: use the raw one
            float maxX = getWidth() * (getScaleX() - 1) / 2, maxY = getHeight() * (getScaleY() - 1) / 2;
            setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() + ev.getRawX() - mLastX)));
            setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() + ev.getRawY() - mLastY)));
        }
        mLastX = ev.getRawX();
        mLastY = ev.getRawY();
        if (ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP && ev.getActionIndex() == 0) {
            // the first finger lifts: follow the finger that becomes the first one
            mLastX += (ev.getX(1) - ev.getX(0)) * getScaleX();
            mLastY += (ev.getY(1) - ev.getY(0)) * getScaleY();
        }
        super.onTouchEvent(ev);
        return true;
    }
}
