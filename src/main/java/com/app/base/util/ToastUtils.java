/*
 * Shows toasts through one cached CustomToastWithIcon built on the application context. The plain
 * show methods post their work to a main-thread Handler, so they can be called from any thread.
 * The Now variants run on the caller's thread, so they must be called on the main thread. Every
 * path resolves the text, by resource lookup or String.format, and then reaches showToastInternal,
 * which uses the success icon unless showToastResWithIcon supplies another.
 */
package com.app.base.util;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.widget.Toast;

import com.app.base.R;
import com.app.base.ui.widgets.CustomToastWithIcon;
import com.common.library.utils.AppContext;

public class ToastUtils {

    private ToastUtils() {
        // Throwing here also blocks instantiation through reflection.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Shared by every call, so a new message replaces the text of the toast currently shown unless
     * cancelPrevious drops it first.
     */
    private static CustomToastWithIcon toast;
    /**
     * false until init sets it, so by default the single toast instance is reused.
     */
    private static boolean cancelPrevious;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whatever thread posts
     * them.
     */
    private static Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * 显示前是否取消上一个toast
     *
     * @param flag
     */
    public static void init(boolean flag) {
        cancelPrevious = flag;
    }

    /**
     * 短时间显示Toast
     *
     * @param message
     */
    public static void showShortToast(final CharSequence message) {
        // The message is captured now but shown only when the main thread runs the runnable, after
        // any work already queued there.
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                showToast(message, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 短时间显示Toast
     *
     * @param message
     */
    public static void showShortToastRes(@StringRes final int message) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                showToastRes(message, Toast.LENGTH_SHORT);
            }

        });
    }

    /**
     * 短时间显示Toast
     *
     * @param message
     */
    public static void showShortResFormat(@StringRes final int message, final Object... args) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                // The args are formatted later, on the main thread, so a bad format string throws
                // there rather than in the caller.
                showToastResFormat(message, Toast.LENGTH_SHORT, args);
            }

        });
    }

    /**
     * 短时间显示Toast
     *
     * @param message
     */
    public static void showShortFormat(final String message, final Object... args) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                showToastFormat(message, Toast.LENGTH_SHORT, args);
            }
        });
    }

    /**
     * 长时间显示Toast
     *
     * @param message
     */
    public static void showLongToast(final CharSequence message) {

        sHandler.post(new Runnable() {
            @Override
            public void run() {
                showToast(message, Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * 长时间显示Toast
     *
     * @param message
     */
    public static void showLongToastRes(@StringRes final int message) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                showToastRes(message, Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * 长时间显示Toast
     *
     * @param message
     */
    public static void showLongResFormat(@StringRes final int message, final Object... args) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                showToastResFormat(message, Toast.LENGTH_LONG, args);
            }
        });
    }

    /**
     * 长时间显示Toast
     *
     * @param message
     */
    public static void showLongFormat(final String message, final Object... args) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                showToastFormat(message, Toast.LENGTH_LONG, args);
            }
        });
    }

    /**
     * 短时间显示Toast
     *
     * @param message
     */
    public static void showShortToastNow(final CharSequence message) {
        // Runs on the calling thread without posting.
        showToast(message, Toast.LENGTH_SHORT);
    }

    /**
     * 短时间显示Toast
     *
     * @param message
     */
    public static void showShortToastResNow(@StringRes final int message) {
        showToastRes(message, Toast.LENGTH_SHORT);
    }

    /**
     * 短时间显示Toast
     *
     * @param message
     */
    public static void showShortResFormatNow(@StringRes final int message, final Object... args) {
        showToastResFormat(message, Toast.LENGTH_SHORT, args);
    }

    /**
     * 短时间显示Toast
     *
     * @param message
     */
    public static void showShortFormatNow(final String message, final Object... args) {
        showToastFormat(message, Toast.LENGTH_SHORT, args);
    }

    /**
     * 长时间显示Toast
     *
     * @param message
     */
    public static void showLongToastNow(final CharSequence message) {
        showToast(message, Toast.LENGTH_LONG);
    }

    /**
     * 长时间显示Toast
     *
     * @param message
     */
    public static void showLongToastResNow(@StringRes final int message) {
        showToastRes(message, Toast.LENGTH_LONG);
    }

    /**
     * 长时间显示Toast
     *
     * @param message
     */
    public static void showLongResFormatNow(@StringRes final int message, final Object... args) {
        showToastResFormat(message, Toast.LENGTH_LONG, args);
    }

    /**
     * 长时间显示Toast
     *
     * @param message
     */
    public static void showLongFormatNow(final String message, final Object... args) {
        showToastFormat(message, Toast.LENGTH_LONG, args);
    }


    /**
     * 显示Toast
     *
     * @param message
     * @param duration
     */
    private static void showToastRes(@StringRes int message, int duration) {
        // toString drops any styling spans in the resource text.
        showToast(AppContext.getContext().getResources().getText(message).toString(), duration);
    }

    /**
     * 显示Toast
     *
     * @param message
     * @param duration
     */
    private static void showToastResFormat(@StringRes int message, int duration, Object... args) {
        String format = AppContext.getContext().getResources().getString(message);
        // String.format throws if args do not match the format, for example a missing argument for
        // a %s.
        showToast(String.format(format, args), duration);
    }

    /**
     * 显示Toast
     *
     * @param message
     * @param duration
     */
    private static void showToastFormat(String message, int duration, Object... args) {
        showToast(String.format(message, args), duration);
    }

    /**
     * 显示Toast
     *
     * @param message
     * @param duration
     */
    private static void showToast(CharSequence message, int duration) {
        // Every text-only path ends here with the success icon.
        showToastInternal(message, R.drawable.icon_success, duration);
    }

    public static void showToastResWithIcon(int stringId, int drawableIcon, int duration) {
        // Runs on the calling thread without posting, like the Now variants.
        showToastInternal(AppContext.getContext().getString(stringId), drawableIcon, duration);
    }

    /**
     * 显示提示
     *
     * @param message
     * @param icon
     * @param duration
     */
    private static void showToastInternal(CharSequence message, int icon, int duration) {
        // With cancelPrevious set, the current toast is cancelled and discarded, so a new instance
        // is built for every message. Otherwise the same instance is updated and shown again.
        if (cancelPrevious) {
            cancelToast();
        }

        if (toast == null) {
            // The application context is used, so the cached toast does not hold on to an
            // activity.
            toast = new CustomToastWithIcon(AppContext.getContext());
        }
        toast.setText(message);
        toast.setImage(icon);
        toast.setDuration(duration);
        toast.show();
    }

    /**
     * 提示取消
     */
    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            // Dropping the reference makes the next show build a new CustomToastWithIcon.
            toast = null;
        }
    }
}
