/*
 * Static helpers for price text built on MoneyFormatter, drawing a watermark onto bitmaps and
 * saving them, permission and device-id lookup, lenient string-to-number parsing, list checks, and
 * Base64 conversion of bitmaps and files. The watermark path runs drawWatermarkFromUrl, then the
 * image loader, then drawWatermark, then BitmapCallback. saveBitmapToAlbum gets its target path
 * from createCameraImageFile and then broadcasts a media-scan request for it. getDeviceId calls
 * checkPermission before reading the telephony id. The class keeps no state, so each method works
 * only on its arguments and system services.
 */
package com.app.base.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Base64;

import com.app.base.R;
import com.app.base.image.ImageLoaderHelper;
import com.common.library.image.loader.ImageCallback;
import com.common.library.ui.update.UpdateConfig;
import com.common.library.utils.CloseUtils;
import com.common.library.utils.DensityUtils2;
import com.common.library.utils.FileUtils;
import com.common.library.utils.ToastUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Bitmap工具类
 */
public class BitmapHelper {

    /**
     * @param price 价格（单位：分）
     * @return 返回以 元 为单位的文本
     */
    public static String formatPriceWithSymbolAndUnit(Long price) {
        // Reuses formatPriceWithSymbol, so the result is "￥", then the yuan text, then " 元".
        return formatPriceWithSymbol(price) + " 元";
    }

    /**
     * @param price 价格（单位：分）
     * @return 返回以 ￥ 符号包含单位的文本
     */
    public static String formatPriceWithSymbol(Long price) {
        return "￥" + MoneyFormatter.formatYuan(price);
    }

    /**
     * @param price 价格（单位：分）
     * @return 返回以 元 为单位的文本
     */
    public static String formatPriceWithUnit(Long price) {
        return MoneyFormatter.formatYuan(price) + " 元";
    }

    /**
     * Result sink for drawWatermark and drawWatermarkFromUrl. onSuccess receives a newly created
     * bitmap, and the source bitmaps are not recycled here.
     */
    public interface BitmapCallback {

        /**
         * 成功情况
         */
        void onSuccess(Bitmap bitmap);

        /**
         * 失败情况
         */
        void onFailure(Throwable e);

    }

    /**
     * 从图片url中获取bitmap并绘制水印
     */
    public static void drawWatermarkFromUrl(final Context context, String url, final Bitmap watermark,
                                            final String text, final BitmapCallback callback) {
        // Invalid input returns silently and never calls the callback, so a caller waiting on it
        // gets no answer.
        if (context == null || watermark == null || watermark.isRecycled()) {
            return;
        }
        // A failed load is passed on to the callback, and a successful load goes straight into
        // drawWatermark with the same watermark, text and callback.
        ImageLoaderHelper.getLoader().load(context, url, new ImageCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                drawWatermark(context, bitmap, watermark, text, callback);
            }

            @Override
            public void onFailure(Throwable e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        });
    }

    /**
     * 绘制水印
     */
    public static void drawWatermark(Context context, Bitmap bitmap, Bitmap qrBitmap, String text,
                                     BitmapCallback callback) {
        // As in drawWatermarkFromUrl, a null or recycled bitmap returns without calling the
        // callback.
        if (bitmap == null || bitmap.isRecycled() || qrBitmap == null || qrBitmap.isRecycled()) {
            return;
        }
        try {
            int imgWidth = bitmap.getWidth();
            int imgHeight = bitmap.getHeight();
            // All geometry scales with the image. For a 1000×800 image: qrSize 260, left margin
            // 104, bottom margin 39, bar height 100.
            int qrSize = (int) (imgWidth * 0.26);//二维码尺寸
            int qrMarginLeft = (int) (qrSize * 0.4);//二维码左边距
            int qrMarginBottom = (int) (qrSize * 0.15);//二维码底部边距
            int bottomHeight = (int) (imgHeight * 0.125);//底部栏高度
            Paint paint = new Paint();
            Bitmap bmWithWatermark = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_8888);
            Canvas cv = new Canvas(bmWithWatermark);
            cv.drawBitmap(bitmap, 0, 0, null);// 在 0，0坐标开始画入传入的原图
            // 绘制底部背景
            paint.setColor(ContextCompat.getColor(context, R.color.default_text_main));
            // 255 × 0.8 = 204, so the bar is 80% opaque over the photo.
            paint.setAlpha((int) (255 * 0.8));
            // The bar fills the bottom eighth. At 800 px high it spans y = 700 to 800.
            cv.drawRect(0, imgHeight - bottomHeight, imgWidth, imgHeight, paint);
            Bitmap shareQrBitmap = qrBitmap;
            if (shareQrBitmap.getWidth() != qrSize) {
                shareQrBitmap = Bitmap.createScaledBitmap(qrBitmap, qrSize, qrSize, false);
            }
            // With the 1000×800 example the QR top is at 800 − 260 − 39 = 501, so it rises above
            // the 100 px bar and overlaps the photo.
            cv.drawBitmap(shareQrBitmap, qrMarginLeft, imgHeight - qrSize - qrMarginBottom, null);
            // 绘制二维码文本
            paint.setColor(Color.WHITE);
            // setColor resets alpha to the color's own value, and this sets it back to fully
            // opaque for the text.
            paint.setAlpha((int) (255 * 1.0));
            textWatermark:
            {
                float titleTextSize = DensityUtils2.spToPx(7);
                paint.setTextSize(titleTextSize);// 设置字体大小
                Paint.FontMetrics fm = paint.getFontMetrics();
                // Line height is the font's ascent-to-descent span, rounded up. It is used both to
                // place the title and to step down to the second line.
                float ts = (float) Math.ceil(fm.descent - fm.ascent);
                // Text starts right of the QR, with the bottom margin reused as the gap. In the
                // example, x = 104 + 260 + 39 = 403.
                float txtX = qrMarginLeft + qrSize + qrMarginBottom;
                float txtY = imgHeight - bottomHeight + qrMarginBottom + ts / 2;
                // The available width leaves half a margin at the right edge. In the example, 1000
                // − 403 − 19 = 578, since 39 / 2 is integer division.
                float txtW = imgWidth - txtX - qrMarginBottom / 2;
                TextPaint textPaintDraft = new TextPaint(paint);
                // Text too long for the width is cut in the middle with an ellipsis, so both its
                // start and its end stay visible.
                CharSequence titlePrint = TextUtils.ellipsize(text, textPaintDraft, txtW, TextUtils.TruncateAt.MIDDLE);
                cv.drawText(titlePrint.toString(), txtX, txtY, paint);
                float plusTextSize = DensityUtils2.spToPx(6);
                paint.setTextSize(plusTextSize);// 设置字体大小
                // The second line goes one title line height plus 2 dp lower, using the smaller 6
                // sp size.
                txtY += ts + DensityUtils2.dpToPx(2);
                CharSequence plusPrint = TextUtils.ellipsize("长按识别二维码，查看详情", new TextPaint(paint), txtW, TextUtils.TruncateAt.MIDDLE);
                cv.drawText(plusPrint.toString(), txtX, txtY, paint);
            }
            cv.save();
            cv.restore();
            if (callback != null) {
                callback.onSuccess(bmWithWatermark);
            }
        } catch (Throwable throwable) {
            if (callback != null) {
                callback.onFailure(throwable);
            }
        }
    }

    /**
     * 保存bitmap到Camera目录并更新图库
     */
    public static boolean saveBitmapToAlbum(Context context, Bitmap bitmap) {
        // The caller gives up the bitmap. On every path past the checks below, it is recycled in
        // the finally block, whether or not writing succeeded.
        if (context == null || bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        FileOutputStream fos = null;
        // A null here means the DCIM/Camera folder could not be created. In that case
        // createCameraImageFile has already shown a toast.
        File cacheDir = createCameraImageFile();
        if (cacheDir == null) {
            return false;
        }
        try {
            fos = new FileOutputStream(cacheDir);
            // Writes JPEG at quality 100. compress returning false is turned into an exception so
            // that the partial file is deleted below.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                throw new IOException("compress returned false");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            cacheDir.delete();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (Throwable e) {
                }
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        Uri contentUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contentUri = Uri.fromFile(cacheDir);
        } else {
            contentUri = Uri.fromFile(cacheDir);
        }
        // The broadcast asks the media scanner to index the new file so it appears in the gallery.
        if (context != null && contentUri != null) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(contentUri);
            context.sendBroadcast(mediaScanIntent);
        }
        return true;
    }

    /**
     * 创建图片文件
     */
    public static File createCameraImageFile() {
        // Only a path is chosen here and no file is created. Two callers running at the same
        // moment could get the same name.
        File imageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        if (!imageDir.exists()) {
            boolean result = imageDir.mkdirs();
            if (!result) {
                // 获取不到存储卡地址
                ToastUtils.show("未找到存储卡，无法存储照片！");
                return null;
            }
        }
        // Names have one-second resolution, so a numeric suffix is added when the path already
        // exists.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp + ".jpg";
        File imageFile = new File(imageDir.getAbsolutePath() + File.separator + imageFileName);
        int index = 1;
        while (imageFile.exists()) {
            // Post-increment makes the first retry IMG_<stamp>_1.jpg, then _2, and so on, until a
            // free name is found.
            imageFile = new File(imageDir.getAbsolutePath() + File.separator + "IMG_" + timeStamp + "_" + index++ + ".jpg");
        }
        return imageFile;
    }

    /**
     * bitmap转成png的bytes
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean doRecycle) {
        // The bitmap must be non-null. If doRecycle is true it is recycled after compressing, and
        // the returned bytes stay valid.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 90, output);
        if (doRecycle) {
            bitmap.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 检查当前应用程序是否已经赋予指定权限
     */
    public static boolean checkPermission(Context context, String permission) {
        boolean checkSuccess = false;
        // Before API 23 permissions are granted at install, and PackageManager reports that. From
        // 23 on, Context.checkSelfPermission is called by reflection.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            PackageManager pm = context.getPackageManager();
            if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                checkSuccess = true;
            }
        } else {
            try {
                Class<?> contextClass = Class.forName("android.content.Context");
                Method method = contextClass.getMethod("checkSelfPermission", String.class);
                int result = (int) method.invoke(context, permission);
                if (result == PackageManager.PERMISSION_GRANTED) {
                    checkSuccess = true;
                }
            } catch (Exception e) {
                // Any reflection or invocation failure is treated as not granted.
                checkSuccess = false;
            }
        }
        if (checkSuccess) {
            return true;
        }
        return false;
    }

    /**
     * 获取设备唯一标识deviceId，部分设备可能没有获取到，返回null
     * <p/>
     * 需要权限：android.permission.READ_PHONE_STATE
     */
    public static String getDeviceId(Context context) {
        String result = null;
        try {
            // Fallback order: telephony id when READ_PHONE_STATE is held, then slot 0 on API 23+,
            // then ANDROID_ID, then the MAC text from the wlan0 or eth0 sysfs file. Each step runs
            // only if the previous one produced empty text.
            if (checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                result = telephonyManager.getDeviceId();
                if (TextUtils.isEmpty(result) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    result = telephonyManager.getDeviceId(0);//SIM卡槽索引
                }
            }
            if (TextUtils.isEmpty(result)) {
                result = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            if (TextUtils.isEmpty(result)) {
                // 无线网卡的Mac地址
                FileReader fstr;
                try {
                    fstr = new FileReader("/sys/class/net/wlan0/address");
                } catch (FileNotFoundException e) {
                    // If the eth0 file is also missing, this FileNotFoundException reaches the
                    // outer catch and the method returns null.
                    fstr = new FileReader("/sys/class/net/eth0/address");
                }
                BufferedReader str = null;
                try {
                    str = new BufferedReader(fstr, 1024);
                    result = str.readLine();
                } catch (IOException e) {
                    result = null;
                } finally {
                    try {
                        fstr.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (str != null) {
                        try {
                            str.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including a SecurityException from the telephony calls, yields null.
            e.printStackTrace();
            return null;
        }
        return result;
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * True when both lists are null, or when they are the same size and list0 contains every
     * element of list1. Element order is not compared.
     */
    public static boolean isListEquals(List<?> list0, List<?> list1) {
        if (list0 == null && list1 == null) {
            return true;
        }
        if (list0 == null || list1 == null) {
            return false;
        }
        if (list0.size() != list1.size()) {
            return false;
        }
        if (!list0.containsAll(list1)) {
            return false;
        }
        return true;
    }

    /**
     * string 转 double
     */
    public static Double parseDoubleOrZero(String value) {
        // Null, empty and unparsable text all give 0.0. Double.valueOf trims surrounding
        // whitespace, so " 2.5 " parses as 2.5.
        if (TextUtils.isEmpty(value)) {
            return 0D;
        }
        try {
            return Double.valueOf(value);
        } catch (Exception e) {
        }
        return 0D;
    }

    /**
     * string 转 double
     */
    public static Double parseDoubleOrNull(String value) {
        // Same parsing as parseDoubleOrZero, but empty or bad text gives null, so callers can tell
        // a missing value from zero.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return Double.valueOf(value);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * string 转 int
     */
    public static Integer parseIntOrZero(String value) {
        // Non-numeric or out-of-range text yields zero.
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            // Integer.valueOf does not trim and rejects decimals, so " 12" and "1.5" both fall
            // through to 0.
            return Integer.valueOf(value);
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * string 转 long
     */
    public static Long parseLongOrNull(String value) {
        // Empty, unparsable or out-of-range text gives null. For example, "9223372036854775808" is
        // one past Long.MAX_VALUE and so returns null.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return Long.valueOf(value);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * bitmap转base64文本
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            // A null or recycled bitmap returns null without compressing. The bitmap is never
            // recycled here.
            if (bitmap != null && bitmap.isRecycled() == false) {
                try {
                    baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    baos.flush();
                    baos.close();
                    byte[] bitmapBytes = baos.toByteArray();
                    // NO_WRAP gives one line with no newlines. It is the same flag base64ToBitmap
                    // decodes with.
                    result = Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } finally {
            CloseUtils.closeQuietly(baos);
        }
        return result;
    }

    /**
     * 文件转base64文本
     */
    public static String filePathToBase64(String filePath) {
        // Null or empty paths return null. Otherwise the work goes to fileToBase64.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        return fileToBase64(new File(filePath));
    }

    /**
     * 文件转base64文本
     */
    public static String fileToBase64(File file) {
        // A missing file returns null. A read failure is logged, and null is returned as well.
        if (!FileUtils.isFileExists(file)) {
            return null;
        }
        String result = null;
        FileInputStream inputFile = null;
        ByteArrayOutputStream byteOutputStream = null;
        try {
            try {
                inputFile = new FileInputStream(file);
                byteOutputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                // The whole file is buffered in memory before encoding, so the memory needed grows
                // with the file size.
                while ((len = inputFile.read(buffer, 0, 1024)) != -1) {
                    byteOutputStream.write(buffer, 0, len);
                }
                byteOutputStream.flush();
                byte[] bytes = byteOutputStream.toByteArray();
                result = Base64.encodeToString(bytes, Base64.NO_WRAP);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            CloseUtils.closeQuietly(inputFile);
            CloseUtils.closeQuietly(byteOutputStream);
        }
        return result;
    }

    /**
     * base64转bitmap，可能为null
     */
    public static Bitmap base64ToBitmap(String base64) {
        try {
            // Bad Base64 text makes decode throw, and that is caught to return null.
            // decodeByteArray returns null when the bytes are not an image.
            byte[] result = Base64.decode(base64, Base64.NO_WRAP);
            return BitmapFactory.decodeByteArray(result, 0, result.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
