/*
 * Renders claim-share poster pages for a pager. Each page's background image is loaded
 * asynchronously, text from the shared ClaimShareInfo is painted over a same-size ARGB_8888 copy,
 * and the result is cached by page position. convert checks the cache first and loads and draws
 * only on a miss or a recycled bitmap; drawPoster then picks one of three layouts by the poster's
 * type. setShareInfo has to be called before any image finishes loading, because every layout
 * reads shareInfo. release empties and drops the cache and clears shareInfo, and getCachedBitmap
 * hands a finished poster to callers.
 */
package com.evletix.life.tpbb.quickclaim.poster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.SparseArray;

import com.app.base.data.enums.Gender;
import com.app.base.account.AccountManager;
import com.app.base.image.ImageLoaderHelper;
import com.app.base.util.MoneyFormatter;
import com.common.library.image.loader.ImageCallback;
import com.evletix.life.tpbb.quickclaim.R;
import com.evletix.life.tpbb.quickclaim.data.bean.ClaimPoster;
import com.evletix.life.tpbb.quickclaim.data.bean.ClaimShareInfo;
import com.common.library.ui.adapter.RecyclePagerAdapter;
import com.common.library.utils.DateUtils;

import java.util.ArrayList;

/**
 * Pager adapter over ClaimPoster items; each page binds its drawn poster into the iv_claim_poster
 * image view.
 */
public class PosterAdapter extends RecyclePagerAdapter<ClaimPoster, RecyclePagerAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Data painted onto every poster, read by all three layouts at draw time, so it must be in
     * place before a load callback runs.
     */
    private ClaimShareInfo shareInfo;
    /**
     * Finished posters keyed by pager position; an entry is added only after a successful draw.
     */
    private SparseArray<Bitmap> bitmapCache;

    /**
     * Each page uses layout_item_for_claim_poster, and the cache starts empty, so the first bind
     * of every page triggers a load.
     */
    public PosterAdapter(Context context, ArrayList<ClaimPoster> data) {
        super(R.layout.layout_item_for_claim_poster, data);
        mContext = context;
        bitmapCache = new SparseArray<Bitmap>();
    }

    @Override
    protected void convert(final ViewHolder holder, final ClaimPoster poster) {
        // A recycled bitmap counts as a miss, so a page whose cached poster was recycled is loaded
        // and drawn again.
        Bitmap bitmap = bitmapCache.get(holder.mPosition);
        if (null == bitmap || bitmap.isRecycled()) {
            // The early return below leaves the view unbound until the callback draws the poster;
            // on failure the image view is left unchanged.
            ImageLoaderHelper.getLoader().load(mContext, poster.getUrl(), new ImageCallback() {

                @Override
                public void onSuccess(Bitmap bitmap) {
                    // Draws on a new bitmap. drawPoster returns null for an unknown type or a
                    // drawing error, and then nothing is cached or shown.
                    Bitmap newBitmap = drawPoster(bitmap, poster.getType());
                    //绘制成功则缓存
                    if (newBitmap != null && !newBitmap.isRecycled()) {
                        // Caching under holder.mPosition lets a later convert for the same page
                        // skip the network load.
                        bitmapCache.put(holder.mPosition, newBitmap);
                        holder.setImageBitmap2(R.id.iv_claim_poster, newBitmap);
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {

                }
            });
            return;
        }
        // Cache hit: the stored poster is shown directly, with no redraw.
        holder.setImageBitmap2(R.id.iv_claim_poster, bitmap);
    }

    /**
     * Replacing the info neither clears the cache nor redraws, so pages already drawn keep the old
     * text.
     */
    public void setShareInfo(ClaimShareInfo info) {
        shareInfo = info;
    }

    /**
     * Uses only the first character of the insured name plus a title chosen by comparing the
     * gender to Gender.FeMale's value; for a name starting with 王 and a female gender the result
     * is 王女士.
     */
    private String formatInsuredTitle(ClaimShareInfo shareInfo) {
        //女性称女士，否则称先生
        return shareInfo.getInsuredGender() == Gender.FeMale.getValue() ? shareInfo.getInsuredName().substring(0, 1) + "女士" : shareInfo.getInsuredName().substring(0, 1) + "先生";
    }

    /**
     * Returns null when the page at that position has not been drawn yet.
     */
    public Bitmap getCachedBitmap(int position) {
        return bitmapCache.get(position);
    }

    /**
     * The null check turns a second call into a no-op.
     */
    public void release() {
        if (null != bitmapCache) {
            bitmapCache.clear();
            bitmapCache = null;
        }

        shareInfo = null;
    }

    /**
     * Maps poster type 1, 2 or 3 to its layout. Any other type gives null, so convert shows
     * nothing for that page.
     */
    private Bitmap drawPoster(Bitmap bitmap, int posterType) {
        switch (posterType) {
            case 1:
                return drawPosterType1(bitmap);
            case 2:
                return drawPosterType2(bitmap);
            case 3:
                return drawPosterType3(bitmap);

        }
        return null;
    }

    /**
     * Layout with the sequence number and optional agent lines at the top. From 52% of the height
     * down it draws the insured line with the claim type highlighted, then the claim duration, the
     * paid amount and the product list, separated by divider lines. Margins scale with the
     * background width, while font sizes are fixed pixel values. Any exception is printed and
     * turned into a null result.
     */
    private Bitmap drawPosterType1(Bitmap bg) {
        if (bg == null || bg.isRecycled()) {
            return null;
        }

        try {
            int w = bg.getWidth();
            int h = bg.getHeight();
            // Margins scale with the width: on a 750 px image padding is 30 px and padding1 is 30
            // / 15 * 2 = 4 px.
            float padding = 0.04f * w;
            float padding1 = padding / 15.0f * 2.0f;

            Paint paint = new Paint();
            //消除锯齿
            paint.setAntiAlias(true);
            // Drawing goes onto a new mutable bitmap, so the loaded background itself is never
            // painted on.
            final Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(bg, 0, 0, null);

            //序号
            paint.setColor(ContextCompat.getColor(mContext, R.color.claim_share_color1));
            paint.setTextSize(33.0f);
            final Paint.FontMetrics fm = paint.getFontMetrics();
            // Line height is the rounded-up ascent-to-descent distance; it is used to step the
            // baseline down line by line.
            float lineHeight = (float) Math.ceil(fm.descent - fm.ascent);

            // drawText places text by its baseline, so one line height is added to the top margin
            // to keep the first line inside the image.
            float top = padding * 1.5f + lineHeight;
            canvas.drawText(mContext.getString(R.string.claim_poster_sequence, MoneyFormatter.formatRaw(shareInfo.getSequence(), MoneyFormatter.PATTERN_INTEGER)), padding, top, paint);

            // Agent lines appear only when isContinueCounter() is false; padding1 * 3 leaves extra
            // space before the contact line.
            if (!AccountManager.isContinueCounter()) {
                top = top + lineHeight + padding1;
                canvas.drawText(mContext.getString(R.string.claim_poster_agent_desc), padding, top, paint);

                top = top + lineHeight + padding1 * 3;
                //代理人信息
                canvas.drawText(mContext.getString(R.string.claim_share_agent_info, shareInfo.getAgentName(), shareInfo.getAgentPhone()), padding, top, paint);
            }

            //被保险人、年龄及险种
            paint.setColor(ContextCompat.getColor(mContext, R.color.claim_share_color1));
            paint.setTextSize(36.0f);

            // The resource is passed through Html.fromHtml, so any markup is stripped and value
            // holds the plain text used for measuring and indexing.
            CharSequence value = Html.fromHtml(mContext.getString(R.string.claim_share_insured_name_age, formatInsuredTitle(shareInfo), shareInfo.getInsuredAge(), shareInfo.getClaimType()));

            float strWidth = paint.measureText(value.toString());

            final Paint.FontMetrics fm1 = paint.getFontMetrics();
            float tHeight = (float) Math.ceil(fm1.descent - fm1.ascent);

            // Centres the line. If it is wider than the space between the margins, it is
            // ellipsized to w - 2 * padding with TruncateAt.START, which keeps the end of the
            // text, and then pinned to the left margin.
            float left = (w - strWidth) / 2;
            if (left < padding) {
                TextPaint textPaint = new TextPaint(paint);
                CharSequence str = TextUtils.ellipsize(value, textPaint, w - padding * 2, TextUtils.TruncateAt.START);
                value = str.toString();
                left = padding;
            }

            top = tHeight + h * 0.52f;
            // The line is drawn in three pieces so the claim type can use claim_share_color2: the
            // text before it, the type itself, and the rest after the end of the type.
            int position = value.toString().indexOf(shareInfo.getClaimType());

            canvas.drawText(value, 0, position, left, top, paint);

            TextPaint textPaint = new TextPaint();
            //消除锯齿
            textPaint.setAntiAlias(true);
            textPaint.setColor(ContextCompat.getColor(mContext, R.color.claim_share_color2));
            textPaint.setTextSize(36.0f);

            // The prefix is measured with the same paint used to draw it, so the coloured type
            // starts exactly where the prefix ends.
            float width = paint.measureText(value.toString().substring(0, position));
            canvas.drawText(shareInfo.getClaimType(), left + width, top, textPaint);

            position += shareInfo.getClaimType().length();
            final float left1 = left + width + textPaint.measureText(shareInfo.getClaimType());

            canvas.drawText(value, position, value.length(), left1, top, paint);

            // Dividers are inset 10.67% of the width on each side, about 80 px on a 750 px image.
            float offset = 0.1067f * w;
            top += padding;
            //分割线1
            paint.setColor(ContextCompat.getColor(mContext, R.color.claim_share_divider));
            canvas.drawLine(offset, top, w - offset, top, paint);

            //理赔用时
            String[] dates = DateUtils.getTimeSpanParts(shareInfo.getApplyTime(), shareInfo.getFinishTime(), "yyyy-MM-dd HH:mm:ss");
            // The duration block and its divider are drawn only when the span splits into exactly
            // two parts; dates[0] is drawn large in the accent paint and dates[1] goes into the
            // trailing text.
            if (dates != null && dates.length == 2) {
                paint.setColor(ContextCompat.getColor(mContext, R.color.claim_share_color1));
                paint.setTextSize(36.0f);

                String date = mContext.getString(R.string.claim_share_claim_time1, DateUtils.reformatDate(shareInfo.getApplyTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));

                final float strWidth1 = paint.measureText(date);
                final Paint.FontMetrics fm2 = paint.getFontMetrics();
                final float tHeight1 = (float) Math.ceil(fm2.descent - fm2.ascent);


                textPaint.setTextSize(54.0f);

                final float width2 = textPaint.measureText(dates[0]);

                String part3 = mContext.getString(R.string.claim_poster_claim_time2, dates[1]);
                final float width3 = paint.measureText(part3);

                // Centres three pieces as one line: the apply-date text, the large dates[0], and
                // part3. If they don't fit, part3 alone is ellipsized at its end to fill the width
                // left between the margins.
                float left2 = (w - strWidth1 - width2 - width3) / 2;

                if (left2 < padding) {
                    left2 = padding;
                    TextPaint textPaint2 = new TextPaint(paint);
                    CharSequence str = TextUtils.ellipsize(part3, textPaint2, w - padding * 2 - strWidth1 - width2, TextUtils.TruncateAt.END);
                    part3 = str.toString();
                }

                // The baseline goes padding plus half a line height plus 5 px below the previous
                // divider, which puts the text between the dividers.
                top = top + padding + tHeight1 / 2 + 5;

                canvas.drawText(date, left2, top, paint);

                final float left3 = left2 + strWidth1;
                canvas.drawText(dates[0], left3, top, textPaint);
                canvas.drawText(part3, left3 + width2, top, paint);

                top += padding;
                //分割线2
                paint.setColor(ContextCompat.getColor(mContext, R.color.claim_share_divider));
                canvas.drawLine(offset, top, w - offset, top, paint);
            }
            //金额
            paint.setColor(ContextCompat.getColor(mContext, R.color.claim_share_color1));
            paint.setTextSize(36.0f);

            String fee1 = mContext.getString(R.string.claim_share_fee1);
            final float strWidth2 = paint.measureText(fee1);
            final Paint.FontMetrics fm3 = paint.getFontMetrics();
            final float tHeight2 = (float) Math.ceil(fm3.descent - fm3.ascent);

            // Long division by 100 drops the remainder, so a fee of 123456 is formatted from 1234.
            String feeYuan = MoneyFormatter.formatRaw(shareInfo.getFeeAmount() / 100L, MoneyFormatter.PATTERN_INTEGER);
            textPaint.setTextSize(54.0f);
            final float width4 = textPaint.measureText(feeYuan);

            final String fee2 = mContext.getString(R.string.claim_share_fee2);
            final float width5 = paint.measureText(fee2);

            // Same three-part centring as the duration line, but here the leading label is
            // ellipsized from its start when space runs out.
            float left4 = (w - strWidth2 - width4 - width5) / 2;
            if (left4 < padding) {
                left4 = padding;
                TextPaint textPaint2 = new TextPaint(paint);
                CharSequence str = TextUtils.ellipsize(fee1, textPaint2, w - padding * 2 - width4 - width5, TextUtils.TruncateAt.START);
                fee1 = str.toString();

            }

            top = top + padding + tHeight2 / 2 + 5;

            canvas.drawText(fee1, left4, top, paint);

            // Uses the measured width of fee1 as drawn, possibly shortened, rather than strWidth2,
            // so the amount follows the visible text.
            final float left5 = left4 + paint.measureText(fee1);
            canvas.drawText(feeYuan, left5, top, textPaint);
            canvas.drawText(fee2, left5 + width4, top, paint);

            //分割线3
            top += padding;
            paint.setColor(ContextCompat.getColor(mContext, R.color.claim_share_divider));
            canvas.drawLine(offset, top, w - offset, top, paint);


            //获赔险种
            paint.setColor(ContextCompat.getColor(mContext, R.color.claim_share_color3));
            paint.setTextSize(39.0f);

            String productClaimTitle = "获赔险种";
            final float strWidth3 = paint.measureText(productClaimTitle);
            final Paint.FontMetrics fm4 = paint.getFontMetrics();
            final float tHeight3 = (float) Math.ceil(fm4.descent - fm4.ascent);
            float left6 = (w - strWidth3) / 2;

            // The title baseline sits padding plus two thirds of its line height below the third
            // divider.
            top = top + padding + tHeight3 * 0.67f;
            canvas.drawText(productClaimTitle, left6, top, paint);


            //绘制险种
            paint.setColor(ContextCompat.getColor(mContext, R.color.claim_share_color1));
            paint.setTextSize(36.0f);

            final Paint.FontMetrics fm5 = paint.getFontMetrics();
            final float tHeight4 = (float) Math.ceil(fm5.descent - fm5.ascent);

            // Products are separated by newlines. Each gets its own centred line, ellipsized at
            // the end if too wide, and stepping down padding plus 0.7 line heights.
            if (!TextUtils.isEmpty(shareInfo.getProductList())) {
                String[] products = shareInfo.getProductList().split("\n");
                if (products != null && products.length >= 1) {
                    for (String product : products) {
                        final float width6 = paint.measureText(product);
                        float left7 = (w - width6) / 2;

                        if (left7 < padding) {
                            left7 = padding;
                            TextPaint textPaint3 = new TextPaint(paint);
                            CharSequence str = TextUtils.ellipsize(product, textPaint3, w - padding * 2, TextUtils.TruncateAt.END);
                            product = str.toString();

                        }
                        top = top + padding + tHeight4 * 0.7f;

                        canvas.drawText(product, left7, top, paint);
                    }
                }
            }

            // save followed at once by restore leaves the canvas state as it was; result already
            // holds everything drawn.
            canvas.save();
            canvas.restore();
            return result;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Layout with the sequence number at the top, a very large outlined duration figure near the
     * top, and agent and insured lines starting at 76% of the height. If the time span does not
     * split into two parts, the poster is returned without the duration block.
     */
    private Bitmap drawPosterType2(Bitmap bg) {
        if (bg == null || bg.isRecycled()) {
            return null;
        }

        try {
            int w = bg.getWidth();
            int h = bg.getHeight();
            float padding = 0.032f * w;
            // The lower text block starts at 76% of the height, for example 1026 px on a 1350 px
            // image.
            float offset = h * 0.76f;

            Paint paint = new Paint();
            //消除锯齿
            paint.setAntiAlias(true);
            final Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(bg, 0, 0, null);

            //序号
            paint.setColor(ContextCompat.getColor(mContext, R.color.claim_poster_color1));
            paint.setTextSize(33.0f);
            final Paint.FontMetrics fm = paint.getFontMetrics();
            float tHeight = (float) Math.ceil(fm.descent - fm.ascent);
            float top = padding + tHeight;
            canvas.drawText(mContext.getString(R.string.claim_poster_sequence, MoneyFormatter.formatRaw(shareInfo.getSequence(), MoneyFormatter.PATTERN_INTEGER)), padding, top, paint);
            // top is reset to the fixed block position, so the sequence line has no effect on
            // where the blocks below sit.
            top = offset;

            //代理人信息
            if (!AccountManager.isCounterStaff()) {
                paint.setColor(ContextCompat.getColor(mContext, R.color.default_text_main));
                paint.setTextSize(39.0f);

                String agentStr;
                if (AccountManager.isContinueProfessional()) {
                    agentStr = mContext.getString(R.string.claim_poster_continue_professional_desc_info, shareInfo.getAgentName(), shareInfo.getAgentPhone());
                } else {
                    agentStr = mContext.getString(R.string.claim_poster_agent_desc_info, shareInfo.getAgentName(), shareInfo.getAgentPhone());
                }
                final float strWidth = paint.measureText(agentStr);
                final Paint.FontMetrics fm1 = paint.getFontMetrics();
                tHeight = (float) Math.ceil(fm1.descent - fm1.ascent);

                //居中处理
                float left = (w - strWidth) / 2;
                if (left < padding) {
                    TextPaint textPaint = new TextPaint(paint);
                    CharSequence str = TextUtils.ellipsize(agentStr, textPaint, w - padding * 2, TextUtils.TruncateAt.START);
                    agentStr = str.toString();
                    left = padding;
                }

                // Baseline at offset plus half a line height, which roughly centres the text on
                // the offset line.
                top = offset + tHeight / 2;
                canvas.drawText(agentStr, left, top, paint);

                //分隔线
                left = (float) (w * 0.1067);

                top = top + padding * 1.6f;

                paint.setColor(ContextCompat.getColor(mContext, R.color.claim_poster_divider));
                canvas.drawLine(left, top, w - left, top, paint);
            }


            //被保险人和险种
            paint.setColor(ContextCompat.getColor(mContext, R.color.default_text_main));
            paint.setTextSize(39.0f);

            String value = mContext.getString(R.string.claim_poster_insured_name, formatInsuredTitle(shareInfo), shareInfo.getClaimType());

            final float strWidth1 = paint.measureText(value);

            float left = (w - strWidth1) / 2;
            if (left < padding) {
                TextPaint textPaint = new TextPaint(paint);
                CharSequence str = TextUtils.ellipsize(value, textPaint, w - padding * 2, TextUtils.TruncateAt.START);
                value = str.toString();
                left = padding;
            }
            // When the agent block is skipped, top is still offset, so the insured line moves up
            // into its place, and tHeight still holds the 33 px sequence font height.
            top = top + padding * 1.6f + 2;
            canvas.drawText(value, left, top + tHeight / 2, paint);


            String[] dates = DateUtils.getTimeSpanParts(shareInfo.getApplyTime(), shareInfo.getFinishTime(), "yyyy-MM-dd HH:mm:ss");
            if (dates == null || !(dates.length == 2)) {
                canvas.save();
                canvas.restore();
                return result;
            }

            // The accent paint and the white paint share the 330 px size so their glyphs line up.
            // The 10 px fill-and-stroke width makes the white pass reach about 5 px beyond each
            // glyph edge, leaving an outline around the coloured text.
            int color = ContextCompat.getColor(mContext, R.color.claim_share_color2);
            paint.setColor(color);
            paint.setTextSize(330.0f);
            paint.setAntiAlias(true);

            TextPaint textPaint = new TextPaint();
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(330.0f);
            textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            // 描边宽度
            textPaint.setStrokeWidth(10);
            textPaint.setAntiAlias(true);

            final Paint.FontMetrics fm2 = textPaint.getFontMetrics();
            tHeight = (float) Math.ceil(fm2.descent - fm2.ascent);

            final float strWidth2 = textPaint.measureText(dates[0]);
            left = (w - strWidth2) / 2;
            // Baseline at 8% of the height plus one line height of the 330 px font.
            top = (float) (h * 0.08) + tHeight;
            //先绘制白色描边，再绘制彩色文字
            canvas.drawText(dates[0], left, top, textPaint);


            canvas.drawText(dates[0], left, top, paint);

            paint.setTextSize(60.0f);
            // The second span part gets a fixed suffix and is placed 1.4 of its own line heights
            // below the large number.
            value = dates[1] + "完成理赔";
            final float strWidth3 = paint.measureText(value);
            left = (w - strWidth3) / 2;

            final Paint.FontMetrics fm3 = paint.getFontMetrics();
            tHeight = (float) Math.ceil(fm3.descent - fm3.ascent);

            top = top + tHeight * 1.4f;
            canvas.drawText(value, left, top, paint);

            canvas.save();
            canvas.restore();
            return result;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Shares the top sequence line, agent block and insured line with type 2, but the lower block
     * starts at 73% of the height. Instead of a duration it shows a fixed heading near 17% of the
     * height and the fee amount in large bold text, followed by a smaller unit.
     */
    private Bitmap drawPosterType3(Bitmap bg) {
        if (bg == null || bg.isRecycled()) {
            return null;
        }

        try {
            int w = bg.getWidth();
            int h = bg.getHeight();
            float padding = 0.032f * w;
            float offset = 0.73f * h;

            Paint paint = new Paint();
            //消除锯齿
            paint.setAntiAlias(true);
            final Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(bg, 0, 0, null);

            //序号
            paint.setColor(ContextCompat.getColor(mContext, R.color.claim_poster_color1));
            paint.setTextSize(33.0f);
            final Paint.FontMetrics fm = paint.getFontMetrics();
            float tHeight = (float) Math.ceil(fm.descent - fm.ascent);
            float top = padding + tHeight;
            canvas.drawText(mContext.getString(R.string.claim_poster_sequence, MoneyFormatter.formatRaw(shareInfo.getSequence(), MoneyFormatter.PATTERN_INTEGER)), padding, top, paint);
            top = offset;

            //代理人信息
            if (!AccountManager.isCounterStaff()) {
                paint.setColor(ContextCompat.getColor(mContext, R.color.default_text_main));
                paint.setTextSize(39.0f);

                String agentStr;
                if (AccountManager.isContinueProfessional()) {
                    agentStr = mContext.getString(R.string.claim_poster_continue_professional_desc_info, shareInfo.getAgentName(), shareInfo.getAgentPhone());
                } else {
                    agentStr = mContext.getString(R.string.claim_poster_agent_desc_info, shareInfo.getAgentName(), shareInfo.getAgentPhone());
                }
                final float strWidth = paint.measureText(agentStr);
                final Paint.FontMetrics fm1 = paint.getFontMetrics();
                tHeight = (float) Math.ceil(fm1.descent - fm1.ascent);

                //居中处理
                float left = (w - strWidth) / 2;
                if (left < padding) {
                    TextPaint textPaint = new TextPaint(paint);
                    CharSequence str = TextUtils.ellipsize(agentStr, textPaint, w - padding * 2, TextUtils.TruncateAt.START);
                    agentStr = str.toString();
                    left = padding;
                }

                top = offset + tHeight / 2;
                canvas.drawText(agentStr, left, top, paint);

                //分隔线
                left = (float) (w * 0.1067);

                top = top + padding * 1.6f;

                paint.setColor(ContextCompat.getColor(mContext, R.color.claim_poster_divider));
                canvas.drawLine(left, top, w - left, top, paint);
            }


            //被保险人和险种
            paint.setColor(ContextCompat.getColor(mContext, R.color.default_text_main));
            paint.setTextSize(39.0f);

            String value = mContext.getString(R.string.claim_poster_insured_name, formatInsuredTitle(shareInfo), shareInfo.getClaimType());

            final float strWidth1 = paint.measureText(value);

            float left = (w - strWidth1) / 2;
            if (left < padding) {
                TextPaint textPaint = new TextPaint(paint);
                CharSequence str = TextUtils.ellipsize(value, textPaint, w - padding * 2, TextUtils.TruncateAt.START);
                value = str.toString();
                left = padding;
            }
            top = top + padding * 1.6f + 2;
            canvas.drawText(value, left, top + tHeight / 2, paint);

            //成功获赔
            value = "成功获赔";
            int color2 = ContextCompat.getColor(mContext, R.color.claim_poster_color2);
            paint.setColor(color2);
            paint.setTextSize(54.0f);
            final float strWidth2 = paint.measureText(value);
            final Paint.FontMetrics fm2 = paint.getFontMetrics();
            // Half the heading's line height. It pushes the heading's baseline down from 17% of
            // the height and is added again as spacing before the amount.
            float tHeight2 = (float) Math.ceil(fm2.descent - fm2.ascent) / 2;
            left = (w - strWidth2) / 2;
            top = h * 0.17f + tHeight2;

            canvas.drawText(value, left, top, paint);

            //绘制金额
            paint.setColor(ContextCompat.getColor(mContext, R.color.claim_poster_color3));
            paint.setTextSize(150f);
            paint.setFakeBoldText(true);
            paint.setAntiAlias(true);
            // Same long division by 100 as in type 1, so any remainder is dropped.
            String feeAmount = MoneyFormatter.formatRaw(shareInfo.getFeeAmount() / 100L, MoneyFormatter.PATTERN_INTEGER);
            final float strWidth3 = paint.measureText(feeAmount);
            final Paint.FontMetrics fm3 = paint.getFontMetrics();
            final float tHeight3 = (float) Math.ceil(fm3.descent - fm3.ascent);

            top = top + tHeight2 + tHeight3;
            TextPaint textPaint = new TextPaint();
            textPaint.setColor(color2);
            textPaint.setTextSize(45.0f);
            final String string2 = "元";
            final float strWidth4 = textPaint.measureText(string2);
            // Amount and unit are centred together: if the amount measures 300 px and the unit 45
            // px on a 750 px image, left is (750 - 345) / 2 = 202.5.
            left = (w - strWidth3 - strWidth4) / 2;
            canvas.drawText(feeAmount, left, top, paint);
            canvas.drawText(string2, left + strWidth3, top, textPaint);

            canvas.save();
            canvas.restore();
            return result;

        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

}
