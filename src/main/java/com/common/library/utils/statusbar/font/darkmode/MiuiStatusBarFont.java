/*
 * Sets or clears dark status bar text by reflection. It loads a layout params class by name, reads
 * its dark mode flag constant, and calls setExtraFlags(int, int) looked up on the window's runtime
 * class. If the class, field or method is absent, or the call throws, it returns false.
 */
package com.common.library.utils.statusbar.font.darkmode;

import android.view.Window;

import com.common.library.utils.statusbar.font.StatusBarFontSetter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MiuiStatusBarFont implements StatusBarFontSetter {

    @Override
    public boolean setDarkStatusBarIcon(Window window, boolean dark) {

        boolean result = true;
        try {
            Class<?> clazz = window.getClass();
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // The field is static, so the object passed in place of an instance is not used.
            int darkModeFlag = field.getInt(layoutParams);

            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            if (dark) {
                // Dark passes the flag as both arguments. Light passes 0 with the same flag, so
                // only that flag changes.
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//黑色字体
            } else {
                extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }
}
