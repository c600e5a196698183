// Stand-in for the Kernal OCR SDK's storage helper.
package com.kernal.bankcard.lisence;

import android.os.Environment;

public class Common {
    public String getSDPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }
}
