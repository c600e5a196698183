package com.common.library.utils;

import android.app.Activity;
import android.content.res.Resources;

public class BarUtils {

    /** The status bar height in pixels from the system dimen "status_bar_height" (0 if absent). */
    public static int getStatusBarHeight(Activity activity) {
        Resources res = activity != null ? activity.getResources() : Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
