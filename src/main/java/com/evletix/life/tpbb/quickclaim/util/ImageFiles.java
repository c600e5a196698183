/*
 * Helpers for claim images. They build multipart upload bodies, copy a cached image into the claim
 * image directory on a background thread, look up an image that already exists there, and shrink
 * an image file in place. Compressed bytes are written to a temporary file and renamed over the
 * original, so a failed write leaves the original untouched.
 */
package com.evletix.life.tpbb.quickclaim.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.app.base.account.AccountManager;
import com.app.base.constants.AnalyticsUtil;
import android.util.Log;
import com.common.library.utils.BitmapUtils;
import com.common.library.utils.FileUtils;
import com.evletix.life.tpbb.quickclaim.data.constant.ClaimConstants;

import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ImageFiles {
    /**
     * Wraps one path in an array and delegates to the multi-path version.
     */
    public static MultipartBody createMultipartBody(String key, String path, MediaType mediaType) {
        return createMultipartBody(key, new String[]{path}, mediaType);
    }

    /**
     * Each path becomes its own form part under the same key and uses the file name as the part's
     * file name. An empty array makes OkHttp's build throw, since a multipart body needs at least
     * one part.
     */
    public static MultipartBody createMultipartBody(String key, String[] paths, MediaType mediaType) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        for (String path : paths) {
            File file = new File(path);
            RequestBody requestBody = RequestBody.create(mediaType, file);
            builder.addFormDataPart(key, file.getName(), requestBody);
        }
        builder.setType(MultipartBody.FORM);
        return builder.build();
    }

    public static void copyCachedImageAsync(final String srcPath, final String fileName) {
        // Nothing is scheduled when either argument is empty. The copy runs fire-and-forget on the
        // RxJava IO scheduler, so callers cannot tell when it finishes or whether it worked.
        if (!TextUtils.isEmpty(srcPath) && !TextUtils.isEmpty(fileName)) {
            Schedulers.io().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    try {
                        String imagePath = getImagePath(fileName);
                        // The destination is deleted first, so an image with the same name is
                        // replaced rather than kept.
                        FileUtils.deleteFile(imagePath);
                        FileUtils.copyFile(srcPath, imagePath);
                    } catch (Exception e) {
                        // copy failures are ignored
                    }
                }
            });
        }
    }

    public static String getImagePath(String fileName) {
        // For a fileName of abc, this gives IMAGE_DIR + "/abc.jpg".
        return ClaimConstants.ImagePaths.IMAGE_DIR + "/" + fileName + ".jpg";
    }

    public static String getExistingImagePath(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        } else {
            String imagePath = getImagePath(fileName);
            // Returns null both for an empty name and for a file that does not exist, so callers
            // can use null as "no image".
            return FileUtils.fileExists(imagePath) ? imagePath : null;
        }
    }

    public static void compressImage(String path, int maxSizeKb) {
        try {
            long fileLength = FileUtils.getFileLength(path);
            // The size is checked in whole kilobytes with integer division. For example, with a
            // limit of 500, a 600 KB file goes on to be compressed.
            if (fileLength / 1024L < maxSizeKb) {
                return;
            }

            Bitmap bitmap = BitmapUtils.getBitmap(path);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            // The image is first re-encoded as JPEG at quality 100, and that result is kept when
            // it fits under the limit.
            if (baos.toByteArray().length / 1024 < maxSizeKb) {
                writeBytes(path, baos.toByteArray());
                bitmap.recycle();
                baos.close();
                return;
            }

            // If it is still too large, the longest side is scaled down to 1500 pixels: a
            // 3000x2000 image gets scale 0.5 and becomes 1500x1000. An image whose longest side is
            // already 1500 or less is left as it is.
            int max = bitmap.getHeight() > (bitmap.getWidth()) ? bitmap.getHeight() : bitmap.getWidth();
            if (max > 1500) {
                float scale = (float) 1500 / max;
                Bitmap scaledBitmap = BitmapUtils.scaleBitmap(bitmap, scale, scale, true);
                baos.reset();
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                scaledBitmap.recycle();
                writeBytes(path, baos.toByteArray());
            }
        } catch (Exception e) {
            // Any error, including a failed write from writeBytes, is reported to analytics with
            // the stack trace and not rethrown.
            AnalyticsUtil.reportAppError("AgentCode = " + AccountManager.getAgentOfflineCode2()
                + ", Compress Error " + Log.getStackTraceString(e));
        }
    }

    private static void writeBytes(String path, byte[] bytes) {
        FileOutputStream fos = null;
        // Bytes go to a sibling .tmp file first, so the target is replaced only after a complete
        // write.
        File tmp = new File(path + ".tmp");

        try {
            fos = new FileOutputStream(tmp);
            fos.write(bytes);
            fos.flush();
            fos.close();
            // Cleared after a successful close so the finally block does not close the stream a
            // second time.
            fos = null;
            // A false return from renameTo is turned into an IOException, so the same cleanup path
            // deletes the temporary file.
            if (!tmp.renameTo(new File(path))) {
                throw new IOException("Could not replace " + path);
            }
        } catch (Exception e) {
            // the original file is kept; the failure is passed to the caller (finally closes fos)
            tmp.delete();
            throw new RuntimeException(e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
