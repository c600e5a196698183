package com.app.base.camera.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The focus frame of a camera screen: shown at the tapped point, then turned green on success or
 * red on failure and hidden a second later. Its size comes from the layout.
 */
public class FocusImageView extends ImageView {
    private final GradientDrawable frame = new GradientDrawable();
    private final int stroke = (int) (2 * getResources().getDisplayMetrics().density);
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public FocusImageView(Context context) {
        this(context, null);
    }

    public FocusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageDrawable(frame);
        setVisibility(GONE);
    }

    public void startFocus(Point point) {
        removeCallbacks(hide);
        frame.setStroke(stroke, Color.WHITE);
        setX(point.x - getLayoutParams().width / 2f);
        setY(point.y - getLayoutParams().height / 2f);
        setScaleX(1.3f);
        setScaleY(1.3f);
        setVisibility(VISIBLE);
        animate().scaleX(1f).scaleY(1f).setDuration(300).start();
        // Hidden even when no focus result arrives.
        postDelayed(hide, 3500);
    }

    public void onFocusSuccess() {
        showResult(Color.GREEN);
    }

    public void onFocusFailed() {
        showResult(Color.RED);
    }

    private void showResult(int color) {
        removeCallbacks(hide);
        frame.setStroke(stroke, color);
        postDelayed(hide, 1000);
    }
}
