package com.app.base.account;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 软键盘是否显示监听类.
 * <blockquote><pre>
 *     <p>
 *     KeyboardHeightListener keyboardHeightListener = new KeyboardHeightListener(this);
 *     keyboardHeightListener.setListener(new KeyboardHeightListener.OnKeyboardChangeListener() {
 *
 *     @Override
 *        public void onKeyboardChanged(boolean visible, int keyboardHeight) {
 *            // keyboard visibility
 *        }
 *     });
 *     keyboardHeightListener.startListening();
 * </pre></blockquote>
 */

public class KeyboardHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Null when built with a null activity. Then startListening and stopListening do nothing.
     */
    private View rootView;
    private OnKeyboardChangeListener listener;
    private int lastKeyboardHeight;

    public KeyboardHeightListener(Activity activity) {
        if (activity != null) {
            // First child of the content frame, so this view belongs to the activity's own layout.
            this.rootView = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        }
    }

    /**
     * Set custom keyboard change listener.
     */
    public void setListener(OnKeyboardChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Start listening global layout changes.
     * rootView global layout listening for detecting keyboard changes.
     */
    public void startListening() {
        if (rootView != null) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    /**
     * Stop listening global layout changes.
     * rootView global layout listening for detecting keyboard changes.
     */
    public void stopListening() {
        if (rootView != null) {
            // removeOnGlobalLayoutListener exists from API 16. Older versions only have the
            // deprecated name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { //手动兼容Build.VERSION_CODES.JELLY_BEAN以下版本
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        }
    }

    /**
     * Called when the keyboard visibility or height may have changed.
     */
    @Override
    public void onGlobalLayout() {
        int visibleHeight = getVisibleHeight();
        // The field holds the visible height, not the keyboard height. The callback fires only
        // when the visible height changes, not on every layout.
        if (visibleHeight != lastKeyboardHeight) {
            lastKeyboardHeight = visibleHeight;
            int rootHeight = rootView.getRootView().getHeight();
            int keyboardHeight = rootHeight - visibleHeight;
            // Counts as visible when the hidden part exceeds a quarter of the root height. For
            // example, root 2000 and visible 1200 give 800 > 500, reported as 800. Smaller gaps
            // report 0.
            boolean visible = keyboardHeight > rootHeight / 4;
            if (listener != null) {
                listener.onKeyboardChanged(visible, visible ? keyboardHeight : 0);
            }
        }
    }

    private int getVisibleHeight() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        // Height of the window area left visible, in pixels.
        return r.bottom - r.top;
    }

    public interface OnKeyboardChangeListener {
        void onKeyboardChanged(boolean visible, int keyboardHeight);
    }
}
