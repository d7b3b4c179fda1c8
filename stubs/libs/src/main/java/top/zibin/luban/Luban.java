package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for Luban, the picture compressor. launch() tells onStart, then on a background thread
 * keeps a picture no bigger than ignoreBy KB as it is; a bigger one is scaled down by powers of
 * two until its longer side is at most 1280 px and written as a JPEG (quality 60) into the target
 * directory. The result or the error goes to the listener on the main thread.
 */
public class Luban {
    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context mContext;
        private String mPath;
        private int mIgnoreKb = 100;
        private String mTargetDir;
        private OnCompressListener mListener;

        Builder(Context context) {
            mContext = context;
        }

        public Builder load(String path) {
            mPath = path;
            return this;
        }

        public Builder ignoreBy(int kb) {
            mIgnoreKb = kb;
            return this;
        }

        public Builder setTargetDir(String dir) {
            mTargetDir = dir;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            mListener = listener;
            return this;
        }

        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            if (mListener != null) mListener.onStart();
            new Thread(() -> {
                try {
                    final File out = compress();
                    if (mListener != null) main.post(() -> mListener.onSuccess(out));
                } catch (final Exception e) {
                    if (mListener != null) main.post(() -> mListener.onError(e));
                }
            }).start();
        }

        private File compress() throws IOException {
            File src = new File(mPath == null ? "" : mPath);
            if (!src.isFile()) throw new FileNotFoundException(mPath);
            if (src.length() <= mIgnoreKb * 1024L) return src;
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(src.getPath(), opts);
            int side = Math.max(opts.outWidth, opts.outHeight);
            opts.inSampleSize = 1;
            while (side / opts.inSampleSize > 1280) opts.inSampleSize *= 2;
            opts.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(src.getPath(), opts);
            if (bitmap == null) throw new IOException("not a picture: " + mPath);
            File dir = new File(mTargetDir == null ? mContext.getCacheDir().getPath() : mTargetDir);
            dir.mkdirs();
            File out = new File(dir, System.currentTimeMillis() + ".jpg");
            try (FileOutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, os);
            }
            bitmap.recycle();
            return out;
        }
    }
}
