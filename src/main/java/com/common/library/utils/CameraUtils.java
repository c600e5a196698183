/*
 * Starts the camera app with an output location so the full-size photo lands in the given file.
 * The result arrives in the caller's onActivityResult under REQUEST_TAKE_PHOTO.
 */
package com.common.library.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.common.library.ui.update.UpdateConfig;

import java.io.File;

public class CameraUtils {
    /** Request code of the camera shot (the caller's onActivityResult handles 17). */
    public static final int REQUEST_TAKE_PHOTO = 17;

    /** Opens the camera to write dir/name; false when no camera app can take it. */
    public static boolean takePhoto(Activity activity, String dir, String name) {
        File file = new File(dir, name);
        // The folder must exist before the camera app writes into it.
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // This is checked before sending, so a device without a camera app gets false instead of
        // an ActivityNotFoundException.
        if (intent.resolveActivity(activity.getPackageManager()) == null) return false;
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, UpdateConfig.FILE_PROVIDER_AUTH, file);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        return true;
    }
}
