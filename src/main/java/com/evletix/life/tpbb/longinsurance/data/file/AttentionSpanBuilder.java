/*
 * Builds the clickable notice text shown at the bottom of long-term insurance pages by joining
 * three string resources into one spannable with SpanUtils, each segment carrying its own click
 * span.
 */
package com.evletix.life.tpbb.longinsurance.data.file;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.app.base.ui.b.ClickableLinkSpan;
import com.evletix.life.tpbb.longinsurance.R;
import com.common.library.utils.SpanUtils;

/**
 * 长险页面底部用户注意事项控件生成帮助类
 */

public class AttentionSpanBuilder {
    /**
     * The private constructor keeps this a holder of static builders only.
     */
    private AttentionSpanBuilder() {
    }

    /**
     * The first and third segments both call linkClickListener1, and the middle segment calls
     * linkClickListener2 in the guide color. Since every segment has a click span, a tap anywhere
     * in the text reaches one of the two listeners.
     */
    public static CharSequence buildInsuredAttention(Context context, ClickableLinkSpan.ClickListener linkClickListener1,
                                                     ClickableLinkSpan.ClickListener linkClickListener2) {
        String text1 = context.getString(R.string.insured_info_attention1);
        String text2 = context.getString(R.string.pay_attention2);
        String text3 = context.getString(R.string.pay_attention3);

        int colorGuide = ContextCompat.getColor(context, R.color.default_color_guide);

        return new SpanUtils()
                .append(text1)
                .setClickSpan(new ClickableLinkSpan(linkClickListener1))
                .append(text2)
                .setClickSpan(new ClickableLinkSpan(linkClickListener2, colorGuide))
                .append(text3)
                .setClickSpan(new ClickableLinkSpan(linkClickListener1))
                .create();
    }

    /**
     * Same three-part layout as buildInsuredAttention with the read-agreement strings: only text2
     * gets the guide color and linkClickListener2, while text1 and text3 share linkClickListener1.
     */
    public static CharSequence buildReadAgreementAttention(Context context, ClickableLinkSpan.ClickListener linkClickListener1,
                                                           ClickableLinkSpan.ClickListener linkClickListener2) {
        String text1 = context.getString(R.string.have_read);
        String text2 = context.getString(R.string.insure_tip_book);
        String text3 = context.getString(R.string.plan_attention2);

        int colorGuide = ContextCompat.getColor(context, R.color.default_color_guide);

        return new SpanUtils()
                .append(text1)
                .setClickSpan(new ClickableLinkSpan(linkClickListener1))
                .append(text2)
                .setClickSpan(new ClickableLinkSpan(linkClickListener2, colorGuide))
                .append(text3)
                .setClickSpan(new ClickableLinkSpan(linkClickListener1))
                .create();
    }
}
