/*
 * Loads, scales, rotates, saves and converts bitmaps. scaleBitmap and rotateBitmap only build a
 * Matrix and hand it to transform, which makes the new bitmap and can recycle the source.
 * saveBitmap writes through a FileOutputStream that CloseUtils closes. Callers that pass
 * recycle=true must stop using the source bitmap afterwards.
 */
package com.common.library.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtils {

    public static Bitmap getBitmap(String path) {
        // decodeFile returns null when the file is missing or is not an image, and a null path
        // returns null before decoding.
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    public static Bitmap scaleBitmap(Bitmap src, float scaleX, float scaleY, boolean recycle) {
        Matrix m = new Matrix();
        m.setScale(scaleX, scaleY);
        return transform(src, m, recycle);
    }

    public static Bitmap rotateBitmap(Bitmap src, int degrees, boolean recycle) {
        // A multiple of 360 (0, 360, -720) changes nothing, so the source itself is returned and
        // is never recycled.
        if (src == null || degrees % 360 == 0) return src;
        Matrix m = new Matrix();
        // The pivot is the centre, e.g. (50, 25) for a 100x50 bitmap, and createBitmap sizes the
        // output to the rotated bounds, so 90 degrees gives 50x100.
        m.setRotate(degrees, src.getWidth() / 2f, src.getHeight() / 2f);
        return transform(src, m, recycle);
    }

    private static Bitmap transform(Bitmap src, Matrix m, boolean recycle) {
        if (src == null) return null;
        Bitmap out = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
        // createBitmap can hand back the source itself for an identity matrix (e.g. scale 1, 1),
        // and out != src keeps that returned bitmap from being recycled.
        if (recycle && out != src && !src.isRecycled()) src.recycle();
        return out;
    }

    /** Writes the bitmap to path (creating the folder) at quality 100; recycles it if asked. */
    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, boolean recycle) {
        // A recycled bitmap cannot be compressed, so it is refused before any file is created.
        if (bitmap == null || bitmap.isRecycled() || path == null) return false;
        File file = new File(path);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 matters only for lossy formats; PNG ignores it.
            return bitmap.compress(format, 100, out);
        } catch (Exception e) {
            return false;
        } finally {
            CloseUtils.closeQuietly(out);
            // Recycling sits in finally, so it happens after a failed write as well as a
            // successful one.
            if (recycle && !bitmap.isRecycled()) bitmap.recycle();
        }
    }

    public static boolean saveToFile(Bitmap bitmap, String path, Bitmap.CompressFormat format, boolean recycle) {
        return saveBitmap(bitmap, path, format, recycle);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) return null;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            // The drawable's own bitmap is returned, not a copy, so recycling it also affects the
            // drawable.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size report -1, and they still get a 1x1 bitmap because
        // createBitmap refuses zero sizes.
        int w = Math.max(1, drawable.getIntrinsicWidth()), h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
