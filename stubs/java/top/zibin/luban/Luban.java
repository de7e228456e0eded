/*
 * Stand-in for the Luban image compressor (top.zibin.luban), written for this app because the
 * library is not served by any reachable registry. It is this app's own small compressor: on a
 * background thread it downsamples the image (halving while the longer side stays at least
 * MAX_SIDE px), turns it upright by its EXIF orientation and writes a JPEG into the cache
 * directory.
 * Use: Luban.with(context).load(path).setCompressListener(listener).launch();
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Luban {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private final Context context;
    private String path;
    private OnCompressListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Luban(Context context) {
        this.context = context;
    }

    /**
     * This returns the compressor itself, while Luban's with returns a Luban.Builder; the chained
     * calls read the same either way.
     */
    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(String path) {
        this.path = path;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Called on the main thread: calls onStart, then compresses on a new thread; onSuccess or
     * onError arrive on the main thread.
     */
    public void launch() {
        listener.onStart();
        new Thread(() -> {
            try {
                File file = compress();
                mainHandler.post(() -> listener.onSuccess(file));
            } catch (Exception e) {
                mainHandler.post(() -> listener.onError(e));
            }
        }, "luban-compress").start();
    }

    private File compress() throws IOException {
        // No file is skipped for its size: every image is decoded and re-encoded, unlike Luban,
        // whose default ignoreBy of 100 KB hands smaller files back unchanged.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // Halve while the result stays at least MAX_SIDE: 3000 px becomes 1500, 2000 stays 2000.
        while (longSide / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("图片压缩失败");
        }

        int degree = readDegree();
        if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            bitmap.recycle();
            bitmap = rotated;
        }

        File out = new File(context.getCacheDir(), "luban_" + System.nanoTime() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os);
        } finally {
            bitmap.recycle();
        }
        return out;
    }

    /**
     * Rotation from the EXIF orientation tag; 0 when the file has none or it cannot be read.
     */
    private int readDegree() {
        int orientation;
        try {
            orientation = new ExifInterface(path)
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            return 0;
        }
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }
}
