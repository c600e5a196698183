/*
 * A builder over one SpannableStringBuilder. append records where the new text starts, and every
 * style call spans from that start to the current end. Style calls therefore cover only the text
 * added by the latest append, and several styles can stack on it.
 */
package com.common.library.utils;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.LineHeightSpan;
import android.text.style.StyleSpan;

/**
 * Builds styled text: each setter styles the text appended last; create() returns the result.
 */
public class SpanUtils {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private int start;

    public SpanUtils append(CharSequence text) {
        start = builder.length();
        // null is appended as empty text.
        builder.append(text == null ? "" : text);
        return this;
    }

    public SpanUtils appendText(CharSequence text) {
        return append(text);
    }

    public SpanUtils appendLine(CharSequence text) {
        append(text);
        // The newline is added after start was recorded, so styles set next also cover it, since a
        // span runs to the builder's end.
        builder.append('\n');
        return this;
    }

    private SpanUtils span(Object span) {
        // EXCLUSIVE_EXCLUSIVE keeps text appended later from growing into this span.
        builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        return span(new ForegroundColorSpan(color));
    }

    public SpanUtils setFontSize(int size, boolean isDp) {
        // isDp true reads size as dp, false as pixels.
        return span(new AbsoluteSizeSpan(size, isDp));
    }

    public SpanUtils setBold() {
        return span(new StyleSpan(Typeface.BOLD));
    }

    public SpanUtils setClickSpan(ClickableSpan clickSpan) {
        return span(clickSpan);
    }

    public SpanUtils setLeadingMargin(int first, int rest) {
        return span(new LeadingMarginSpan.Standard(first, rest));
    }

    /** Line height in pixels; align 0 keeps the text at the bottom of the taller line. */
    public SpanUtils setLineHeight(final int height, final int align) {
        return span(new LineHeightSpan() {
            @Override
            public void chooseHeight(CharSequence text, int s, int e, int spanstartv, int v, Paint.FontMetricsInt fm) {
                // Example: ascent -20 and descent 5 give a natural height of 25. A target of 40
                // leaves need 15, which goes above for align 0 (ascent -35) or below otherwise
                // (descent 20).
                int need = height - (fm.descent - fm.ascent);
                // Lines already at or above the target height are left alone, so the span only
                // ever makes lines taller.
                if (need <= 0) return;
                if (align == 0) {
                    fm.ascent -= need;
                    fm.top -= need;
                } else {
                    fm.descent += need;
                    fm.bottom += need;
                }
            }
        });
    }

    public SpannableStringBuilder create() {
        // The same builder is returned, not a copy, so later appends on this SpanUtils change it
        // too.
        return builder;
    }
}
