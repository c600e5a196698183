package com.common.library.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * dp/sp to pixels with the display metrics of the app (or the system when there is no app yet).
 */
public class DensityUtils {

    static DisplayMetrics metrics() {
        return AppContext.getContext() != null ? AppContext.getContext().getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int sp2px(float sp) {
        return (int) (sp * metrics().scaledDensity + 0.5f);
    }

    public static int spToPx(float sp) {
        return sp2px(sp);
    }
}
