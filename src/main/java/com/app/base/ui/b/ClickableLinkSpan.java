/*
 * Clickable text span that reports each click to the analytics helper, then passes it to an
 * optional listener. The constructors and chained setters fill color, colorSet and underlined,
 * which updateDrawState reads on every redraw.
 */
package com.app.base.ui.b;

import android.support.annotation.ColorInt;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ClickableLinkSpan extends ClickableSpan {

    private ClickListener listener;
    // 未设置颜色时沿用画笔当前颜色
    private int color = -1;
    /**
     * colorSet, not the -1 default, decides whether color is applied, because -1 is itself a valid
     * ARGB value (opaque white).
     */
    private boolean colorSet = false;
    private boolean underlined = false;

    public ClickableLinkSpan(ClickListener listener) {
        this.listener = listener;
    }

    public ClickableLinkSpan(ClickListener listener, @ColorInt int color) {
        this(listener);
        this.color = color;
        this.colorSet = true;
    }

    public ClickableLinkSpan(ClickListener listener, @ColorInt int color, boolean underlined) {
        this(listener, color);
        this.underlined = underlined;
    }

    public ClickableLinkSpan setColor(@ColorInt int color) {
        this.color = color;
        this.colorSet = true;
        return this;
    }

    public ClickableLinkSpan setUnderlined(boolean underlined) {
        this.underlined = underlined;
        return this;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View widget) {
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        // A null listener is allowed; the click is then only tracked.
        if (listener != null) {
            listener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super is not called, so the platform link colour is not applied; with no colour set the
        // paint keeps the colour it already has.
        if (!colorSet) {
            ds.setColor(ds.getColor());
        } else {
            ds.setColor(color);
        }
        ds.setUnderlineText(underlined);
    }

    public interface ClickListener {

        void onClick(View view);
    }
}
