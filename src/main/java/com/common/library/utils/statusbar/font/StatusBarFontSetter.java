/*
 * Contract for setting whether a window's status bar icons are dark, returning a boolean result.
 */
package com.common.library.utils.statusbar.font;

import android.view.Window;

public interface StatusBarFontSetter {
    boolean setDarkStatusBarIcon(Window window, boolean dark);
}
