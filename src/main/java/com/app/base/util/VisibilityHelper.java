package com.app.base.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 动画显示控制
 */
public class VisibilityHelper {

    public static void setVisibilityAnimated(final View view, final int visibility, boolean isAnim) {
        // A running fade (alpha short of 1) is ended first, so its visibility is applied before
        // the check below; other animations of the view are left running.
        if (view != null && view.getAlpha() != 1f) {
            view.animate().cancel();
        }
        // A view already at the target visibility is left untouched, including its alpha.
        if (view == null || view.getVisibility() == visibility) {
            return;
        }
        if (isAnim) {
            // Only GONE fades out. Any other target fades alpha to 1, and visibility is applied
            // when the animation ends; a VISIBLE target is shown at once so the fade-in is seen.
            if (visibility == View.VISIBLE) {
                view.setAlpha(0f);
                view.setVisibility(visibility);
            }
            view.animate().alpha(visibility == View.GONE ? 0f : 1f).setDuration(100).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(visibility);
                }
            }).start();
        } else {
            if (visibility != View.GONE) {
                view.setAlpha(1f);
            }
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
