/*
 * Builds the bank page's sentence as two spans. The have_read text, plus a trailing space, gets
 * the plain listener and no colour. The pay_attention2 title then gets the link listener in
 * default_color_guide. The space keeps the two parts apart on screen.
 */
package com.evletix.life.tpbb.goodstart.helper;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.app.base.ui.b.ClickableLinkSpan;
import com.common.library.utils.SpanUtils;
import com.evletix.life.tpbb.goodstart.R;

/**
 * The bank page's authorisation sentence: the plain parts toggle the checkbox, the authorisation
 * title opens its text.
 */
public class AgreementTextBuilder {
    public static CharSequence build(Context context, ClickableLinkSpan.ClickListener plain, ClickableLinkSpan.ClickListener link) {
        return new SpanUtils()
                .append(context.getString(R.string.have_read) + " ")
                .setClickSpan(new ClickableLinkSpan(plain))
                .append(context.getString(R.string.pay_attention2))
                .setClickSpan(new ClickableLinkSpan(link, ContextCompat.getColor(context, R.color.default_color_guide)))
                .create();
    }
}
