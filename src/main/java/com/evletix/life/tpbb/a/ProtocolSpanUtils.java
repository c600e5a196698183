/*
 * Builds the clickable agreement sentences for two screens and the product-specific protocol page
 * URLs. Each sentence is a SpanUtils chain in which each setClickSpan marks the text appended just
 * before it. The opening "have read and agree" text gets the toggle listener with no colour, and
 * each protocol title gets its own listener in the default_color_guide colour. The URL helpers are
 * separate, and callers pair them with the listeners they pass in.
 */
package com.evletix.life.tpbb.a;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.app.base.constants.ApiUrls;
import com.app.base.ui.b.ClickableLinkSpan;
import com.common.library.utils.SpanUtils;
import com.evletix.life.tpbb.R;

/**
 * Agreement texts with clickable protocol links for the insured-info and pay screens, in the
 * style of AttentionSpanBuilder: the leading text toggles the agreement, each title opens its page.
 */
public class ProtocolSpanUtils {

    private ProtocolSpanUtils() {
    }

    public static CharSequence buildInsuredInfoAttention(Context context, ClickableLinkSpan.ClickListener toggle,
                                                         ClickableLinkSpan.ClickListener notice,
                                                         ClickableLinkSpan.ClickListener terms,
                                                         ClickableLinkSpan.ClickListener liability) {
        // Resolved once per call so the three title spans share the same colour.
        int colorGuide = ContextCompat.getColor(context, R.color.default_color_guide);
        return new SpanUtils()
                .append(context.getString(R.string.have_read_and_agree))
                .setClickSpan(new ClickableLinkSpan(toggle))
                .append(context.getString(R.string.insured_info_attention2_protocol_title))
                .setClickSpan(new ClickableLinkSpan(notice, colorGuide))
                .append(context.getString(R.string.insured_info_attention4_protocol_title))
                .setClickSpan(new ClickableLinkSpan(terms, colorGuide))
                .append(context.getString(R.string.insured_info_attention5_protocol_title))
                .setClickSpan(new ClickableLinkSpan(liability, colorGuide))
                .create();
    }

    /** A self policy (product 1, paid by bank card) also authorises the card withholding. */
    public static CharSequence buildPayAttention(Context context, boolean isSelfPolicy,
                                                 ClickableLinkSpan.ClickListener toggle,
                                                 ClickableLinkSpan.ClickListener link) {
        int colorGuide = ContextCompat.getColor(context, R.color.default_color_guide);
        SpanUtils span = new SpanUtils()
                .append(context.getString(R.string.have_read_and_agree))
                .setClickSpan(new ClickableLinkSpan(toggle))
                .append(context.getString(R.string.pay_attention2))
                .setClickSpan(new ClickableLinkSpan(link, colorGuide));
        // The withholding text is appended after the link with no click span of its own, so it
        // neither toggles the agreement nor opens a page.
        if (isSelfPolicy) {
            span.append(context.getString(R.string.pay_attention_withhold));
        }
        return span.create();
    }

    /**
     * The product id is added as a query parameter: productId 3 gives INSURANCE_APPLY_NOTICE_URL
     * followed by "?productId=3". The two helpers below follow the same form.
     */
    public static String getInsuranceApplyNoticeUrl(long productId) {
        return ApiUrls.INSURANCE_APPLY_NOTICE_URL + "?productId=" + productId;
    }

    public static String getInsuranceTermsUrl(long productId) {
        return ApiUrls.INSURANCE_TERM_URL + "?productId=" + productId;
    }

    public static String getLiabilityUrl(long productId) {
        return ApiUrls.APP_LIABILITY_URL + "?productId=" + productId;
    }
}
