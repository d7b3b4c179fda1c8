/*
 * Lets the user choose a square region of an image and returns it as a JPEG file. onCreate decodes
 * the image in extra "path", downsampled and turned upright, and hands the bitmap to ClipView.
 * ClipView draws the image under a centred square frame and lets the user drag it while the frame
 * stays covered. On confirm, saveClip takes the pixels under the frame and scales them to 800×800
 * if wider. It writes them to the cache folder and returns the new path as extra "path" with
 * RESULT_OK.
 */
package com.belnenia.yltt.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnenia.yltt.Constant;
import com.belnenia.yltt.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 裁剪图片：extra "path" 为原图，拖动图片选取方框内的区域，确定后把裁剪出的文件路径放在 extra "path" 中返回
 */
public class AboutMeUserCenterClipActivity extends BaseActivity {

    private ClipView mClipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip);
        ((TextView) findViewById(R.id.head_layout_tv)).setText("裁剪图片");
        Bitmap bitmap = loadBitmap(getIntent().getStringExtra("path"));
        // A null path or an undecodable file closes the screen without setting a result, so the
        // caller gets RESULT_CANCELED.
        if (bitmap == null) {
            showToast("图片读取失败");
            finish();
            return;
        }
        mClipView = new ClipView(this, bitmap);
        ((ViewGroup) findViewById(R.id.clip_layout)).addView(mClipView);
        TextView ok = (TextView) findViewById(R.id.head_layout_right_tv);
        ok.setText("确定");
        ok.setVisibility(View.VISIBLE);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveClip();
            }
        });
    }

    private Bitmap loadBitmap(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        // Doubles the sample size until both sides fit within 1280. For example, 4000×3000 tries 2
        // (2000 is still too wide) and then 4 (1000×750), so the sample becomes 4.
        while (opts.outWidth / sample > 1280 || opts.outHeight / sample > 1280) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            return null;
        }
        // 相机照片按 EXIF 方向转正
        int degree = 0;
        try {
            // Any failure reading EXIF leaves degree at 0, so the image is used as decoded;
            // orientations other than the three rotations also map to 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            degree = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (degree != 0) {
            Matrix m = new Matrix();
            m.postRotate(degree);
            // Rotating by 90 or 270 swaps the bitmap's width and height.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        }
        return bitmap;
    }

    private void saveClip() {
        Bitmap clip = mClipView.clip();
        // Only width is checked because clip always returns a square.
        if (clip.getWidth() > 800) {
            clip = Bitmap.createScaledBitmap(clip, 800, 800, true);
        }
        File dir = new File(Constant.SD_CACHE_PATH);
        dir.mkdirs();
        File file = new File(dir, "clip_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            clip.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            showToast("图片保存失败");
            return;
        }
        Intent it = new Intent();
        it.putExtra("path", file.getAbsolutePath());
        setResult(RESULT_OK, it);
        finish();
    }

    /**
     * 显示图片和居中的正方形裁剪框，图片缩放到刚好盖住框，可拖动
     */
    static class ClipView extends View {
        private final Bitmap mBitmap;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float mScale, mOffX, mOffY, mLastX, mLastY;
        private float mLeft, mTop, mSize;

        ClipView(Context context, Bitmap bitmap) {
            super(context);
            mBitmap = bitmap;
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // The frame is 80% of the view's shorter side, centred. For example, a 1000×1600 view
            // gives mSize 800, mLeft 100 and mTop 400.
            mSize = Math.min(w, h) * 0.8f;
            mLeft = (w - mSize) / 2;
            mTop = (h - mSize) / 2;
            // max picks the larger ratio, so the image's shorter side matches the frame. For
            // example, a 1280×960 bitmap with mSize 800 gets 800/960 ≈ 0.833 and becomes about
            // 1067×800. The offsets then centre the scaled image in the view.
            mScale = Math.max(mSize / mBitmap.getWidth(), mSize / mBitmap.getHeight());
            mOffX = (w - mBitmap.getWidth() * mScale) / 2;
            mOffY = (h - mBitmap.getHeight() * mScale) / 2;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Matrix m = new Matrix();
            m.postScale(mScale, mScale);
            m.postTranslate(mOffX, mOffY);
            canvas.drawBitmap(mBitmap, m, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(0x99000000);
            // Four rectangles dim everything outside the frame: full-width strips above and below
            // it, then the areas left and right of it at its height.
            canvas.drawRect(0, 0, getWidth(), mTop, mPaint);
            canvas.drawRect(0, mTop + mSize, getWidth(), getHeight(), mPaint);
            canvas.drawRect(0, mTop, mLeft, mTop + mSize, mPaint);
            canvas.drawRect(mLeft + mSize, mTop, getWidth(), mTop + mSize, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.WHITE);
            canvas.drawRect(mLeft, mTop, mLeft + mSize, mTop + mSize, mPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only MOVE shifts the image. Every event, DOWN included, records the last position,
            // so each move is measured from the previous touch point.
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // 图片始终盖住裁剪框
                mOffX = Math.min(mLeft, Math.max(mLeft + mSize - mBitmap.getWidth() * mScale, mOffX + event.getX() - mLastX));
                mOffY = Math.min(mTop, Math.max(mTop + mSize - mBitmap.getHeight() * mScale, mOffY + event.getY() - mLastY));
                invalidate();
            }
            mLastX = event.getX();
            mLastY = event.getY();
            return true;
        }

        Bitmap clip() {
            // Maps the frame size back to bitmap pixels, for example 800 / 0.833 ≈ 960, capped at
            // the bitmap's shorter side.
            int size = Math.min((int) (mSize / mScale), Math.min(mBitmap.getWidth(), mBitmap.getHeight()));
            // The origin is the frame's position relative to the image offset, divided by the
            // scale, then clamped so the square stays inside the bitmap.
            int x = Math.max(0, Math.min(mBitmap.getWidth() - size, (int) ((mLeft - mOffX) / mScale)));
            int y = Math.max(0, Math.min(mBitmap.getHeight() - size, (int) ((mTop - mOffY) / mScale)));
            return Bitmap.createBitmap(mBitmap, x, y, size, size);
        }
    }
}
