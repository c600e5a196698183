/*
 * Every hide variant ends in hideSoftInput(Context, View), which closes the keyboard for that
 * view's window. The Activity form picks the focused view or the decor view, and the no-argument
 * forms take the top activity from ActivityStack. toggleSoftInput goes through the application
 * context, while showSoftInput first makes the view focused.
 */
package com.common.library.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard. The forms without an argument act on the top activity.
 */
public class KeyboardUtils {

    private static InputMethodManager imm(Context context) {
        return context == null ? null : (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = imm(context);
        // hideSoftInputFromWindow needs only the token of the window showing the keyboard, so any
        // view attached to that window works.
        if (imm != null && view != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboard(Context context, View view) {
        hideSoftInput(context, view);
    }

    public static void hideSoftInput(Activity activity) {
        if (activity == null) return;
        View view = activity.getCurrentFocus();
        // Without a focused view, the decor view still supplies the activity's window token.
        if (view == null) view = activity.getWindow().getDecorView();
        hideSoftInput(activity, view);
    }

    public static void hideActivitySoftInput(Activity activity) {
        hideSoftInput(activity);
    }

    public static void hideSoftInput() {
        // A null top activity is ignored by hideSoftInput(Activity).
        hideSoftInput(ActivityStack.getInstance().getTopActivity());
    }

    public static void closeSoftInput() {
        hideSoftInput();
    }

    public static void closeKeyboard() {
        hideSoftInput();
    }

    public static void toggleSoftInput() {
        InputMethodManager imm = imm(AppContext.getContext());
        if (imm != null) imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public static void showSoftInput(View view) {
        if (view == null) return;
        // The view must be focusable and hold focus, or showSoftInput has no target to attach the
        // keyboard to.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = imm(view.getContext());
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
