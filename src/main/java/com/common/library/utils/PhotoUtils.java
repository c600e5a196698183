/*
 * Starts the gallery picker and the system crop activity. cropImageFile turns a File into a
 * shareable URI, then cropImageUri asks for a 300x300 square returned as a bitmap. Results come
 * back to the activity's onActivityResult under the two request codes.
 */
package com.common.library.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.common.library.ui.update.UpdateConfig;

import java.io.File;

/**
 * Gallery pick (result 33) and square crop (result 34, the cropped bitmap in the extra "data").
 */
public class PhotoUtils {
    public static final int REQUEST_PICK = 33;
    public static final int REQUEST_CROP = 34;

    public static void pickFromGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK);
    }

    public static void cropImageUri(Activity activity, Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // The crop app reads the image through the URI, so read permission is granted on the
        // intent.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // With return-data the bitmap travels inside the result intent itself, which is why the
        // output is kept at 300x300 pixels.
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    public static void cropImageFile(Activity activity, File file) {
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(activity, UpdateConfig.FILE_PROVIDER_AUTH, file) : Uri.fromFile(file);
        cropImageUri(activity, uri);
    }
}
