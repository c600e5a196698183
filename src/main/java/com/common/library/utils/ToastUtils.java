/*
 * Every show variant ends in show(CharSequence), which builds and shows the toast on the main
 * thread, posting through a main-looper Handler when called from elsewhere. The static current
 * remembers the last toast so the next one can cancel it. current is touched only inside the
 * Runnable, so it is read and written on the main thread alone.
 */
package com.common.library.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts on the main thread. init() lets the app supply its own Toast (CustomToast) and
 * say whether a new toast cancels the one still showing.
 */
public class ToastUtils {

    public interface ToastCreator {
        Toast createToast(Context context);
    }

    /**
     * Defaults to cancelling the showing toast if init is never called.
     */
    private static boolean cancelPrevious = true;
    private static ToastCreator creator;
    private static Toast current;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void init(boolean cancelPrevious, ToastCreator creator) {
        ToastUtils.cancelPrevious = cancelPrevious;
        ToastUtils.creator = creator;
    }

    public static void show(final CharSequence text) {
        final Context context = AppContext.getContext();
        // Null or empty text shows nothing, and so does a call made before AppContext is
        // initialised.
        if (context == null || TextUtils.isEmpty(text)) return;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // With cancelPrevious false the previous toast is left alone, and the new one
                // waits behind it.
                if (cancelPrevious && current != null) current.cancel();
                // createToast receives only the context, so a creator's toast gets its text and
                // short duration from the calls below.
                Toast toast = creator != null ? creator.createToast(context) : Toast.makeText(context, text, Toast.LENGTH_SHORT);
                toast.setText(text);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
                current = toast;
            }
        };
        // Toasts need a Looper thread. Running directly when already on the main thread keeps
        // calls made there in their order.
        if (Looper.myLooper() == Looper.getMainLooper()) r.run(); else HANDLER.post(r);
    }

    public static void show(@StringRes int resId) {
        Context context = AppContext.getContext();
        // The resource is resolved to text here, so it passes through the same empty-text check.
        if (context != null) show(context.getText(resId));
    }

    public static void showToast(CharSequence text) {
        show(text);
    }

    public static void showToast(@StringRes int resId) {
        show(resId);
    }

    public static void showShort(CharSequence text) {
        show(text);
    }

    public static void showText(CharSequence text) {
        show(text);
    }

    public static void showMessage(CharSequence text) {
        show(text);
    }

    public static void showError(CharSequence text) {
        show(text);
    }

    public static void showErrorToast(CharSequence text) {
        show(text);
    }

    public static void showToastRes(@StringRes int resId) {
        show(resId);
    }

    public static void showRes(@StringRes int resId) {
        show(resId);
    }

    public static void showResource(@StringRes int resId) {
        show(resId);
    }
}
