/*
 * Screen size in pixels and dp conversion, all read from DensityUtils' display metrics.
 */
package com.common.library.utils;

public class ScreenUtils {

    public static int getScreenWidth() {
        return DensityUtils.metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return DensityUtils.metrics().heightPixels;
    }

    public static int dp2px(float dp) {
        return DensityUtils.dp2px(dp);
    }
}
