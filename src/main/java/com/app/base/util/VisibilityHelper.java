package com.app.base.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 动画显示控制
 */
public class VisibilityHelper {

    public static void setVisibilityAnimated(final View view, final int visibility, boolean isAnim) {
        // A view already at the target visibility is left untouched, including its alpha.
        if (view == null || view.getVisibility() == visibility) {
            return;
        }
        if (isAnim) {
            // Only GONE fades out. Any other target fades alpha to 1, and visibility is applied
            // when the animation ends.
            view.animate().alpha(visibility == View.GONE ? 0f : 1f).setDuration(100).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(visibility);
                }
            }).start();
        } else {
            view.setVisibility(visibility);
        }
    }

    public static void setVisible(View view, boolean visible) {
        setVisibilityAnimated(view, visible ? View.VISIBLE : View.GONE, false);
    }

    public static void setVisibility(View view, int visibility) {
        setVisibilityAnimated(view, visibility, false);
    }

}
