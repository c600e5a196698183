/*
 * Relay activity that runs fullscreen, checks that the four listed permissions are granted, then
 * starts the Intent it was given in the "target" extra. It passes that activity's result code and
 * data back to its own caller. If any permission is denied it finishes with result code 3, and if
 * there is no target it finishes at once. Its finish override also calls System.exit(0), so each
 * of these endings stops the process.
 */
package com.kernal;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.view.WindowManager;

public class OCRActivity extends Activity {
    public static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.VIBRATE,
    };
    /**
     * Used only to start the target. onActivityResult ignores results that carry any other request
     * code.
     */
    public static final int OCR_REQUEST_CODE = 0x1111;
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, so this call comes right after
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        System.gc();
        // Below Android M, hasPermissions returns true and the target starts with no prompt.
        // Otherwise the answer arrives in onRequestPermissionsResult.
        if (!hasPermissions()) {
            requestPermissions(PERMISSIONS, 0x2B67);
        } else {
            startOcr();
        }
    }

    private boolean hasPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    private void startOcr() {
        Intent intent = getIntent();
        // The caller must put a complete Intent under "target" as a Parcelable. Without one, the
        // activity finishes with no result set.
        Intent target = intent.getParcelableExtra("target");
        if (target != null) {
            startActivityForResult(target, OCR_REQUEST_CODE);
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (OCR_REQUEST_CODE == requestCode) {
            // Passes the child's result code and data through unchanged, so the caller sees the
            // scan result as if it had started that screen itself.
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked, so any permission answer is taken as the reply to the
        // request made in onCreate. An empty grantResults array counts as all granted.
        if (!allGrants(grantResults)) {
            setResult(3);
            finish();
        }else{
            startOcr();
        }
    }

    private boolean allGrants(int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        System.exit(0);
    }
}
