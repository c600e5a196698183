/*
 * Sets or clears dark status bar icons on a window through reflection. It reads a static bit mask
 * field and an instance flags field from WindowManager.LayoutParams, changes that one bit, and
 * writes the params back. Any reflection failure, such as either field not existing on the running
 * system, returns false.
 */
package com.common.library.utils.statusbar.font.darkmode;

import android.view.Window;
import android.view.WindowManager;

import com.common.library.utils.statusbar.font.StatusBarFontSetter;

import java.lang.reflect.Field;

public class MeizuStatusBarFont implements StatusBarFontSetter {

    @Override
    public boolean setDarkStatusBarIcon(Window window, boolean dark) {
        boolean result = true;
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            darkFlag.setAccessible(true);
            Field meizuFlags = WindowManager.LayoutParams.class
                    .getDeclaredField("meizuFlags");
            meizuFlags.setAccessible(true);
            // The mask field is static, so null is passed as the instance. For example, with a bit
            // of 0x200 and flags of 0x1, dark gives 0x201 and light clears it back to 0x1, leaving
            // other bits unchanged.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (dark) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            // The edited params only take effect once they are set back on the window.
            window.setAttributes(lp);
        } catch (Exception e) {
            result = false;
        }
        return result;
    }
}
