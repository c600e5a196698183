/*
 * Draws a scanning-frame overlay: a dim translucent fill over everything except a rectangular
 * frame, short colored corner brackets just inside that frame, and an optional caption centered
 * below it. The frame is sized in one of two ways. It can come from ratios of the view's own size,
 * resolved in setFrameSizeByRatio when ratios are set or the view is resized. It can also come
 * from fixed pixel sizes given to setFrame(int, int, int). The horizontal and top offsets are
 * centered automatically while they are still negative, and getFrameRect returns the same
 * rectangle that onDraw leaves undimmed.
 */
package com.evletix.life.tpbb.quickclaim.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.common.library.utils.DensityUtils;

/**
 * 扫码框
 *
 */

public class MaskView extends View {
    /**
     * A negative value means no ratio is set, and setFrameSizeByRatio then does nothing.
     */
    private float widthRatio = -1f;
    /**
     * A negative value makes the frame square, with its height taken from the computed width.
     */
    private float heightRatio = -1f;
    private int frameWidth;
    private int frameHeight;
    /**
     * The value -1 means center vertically once the frame height is known; zero or more is used as
     * given.
     */
    private int marginTop = -1;
    /**
     * Computed from the view width only while it is negative, so after that the first centered
     * value is kept.
     */
    private int marginHor = -1;
    private String text;
    private int textSizePx;
    private int textColor;
    /**
     * Measured once in setText and used by onDraw to center the caption.
     */
    private float textWidth;
    private Paint textPaint;
    private Paint cornerPaint;
    /**
     * Corner sizes in pixels, converted once from dp in init.
     */
    private int dp10;
    private int dp1_5;
    private int textMarginTop;
    private int backgroundTransColor;

    public MaskView(Context context) {
        super(context);
        init();
    }

    public MaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Sets up what every constructor shares: the corner paint, the corner sizes and the
     * translucent overlay color.
     */
    private void init() {
        cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cornerPaint.setStyle(Paint.Style.FILL);
        cornerPaint.setColor(Color.parseColor("#0F94E6"));

        dp10 = DensityUtils.dp2px(10);

        dp1_5 = DensityUtils.dp2px(1.5f);

        backgroundTransColor = Color.parseColor("#8f000000");
    }

    /**
     * 设置扫描框宽高比例
     * 当高度比例小于0时，高度与宽度相同
     *
     * @param widthRatio  宽度百分比
     * @param heightRatio 高度百分比
     * @param marginTop   顶部外边距
     */
    public void setFrame(float widthRatio, float heightRatio, int marginTop) {
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
        this.marginTop = marginTop;
        // The size is only computed if the view already has a size; otherwise onSizeChanged
        // computes it later from the stored ratios.
        setFrameSizeByRatio(getWidth(), getHeight());
        postInvalidate();
    }

    /**
     * 设置扫描框宽高比例
     *
     * @param widthRatio 宽度百分比
     * @param marginTop  顶部外边距
     */
    public void setFrame(float widthRatio, int marginTop) {
        // Leaves heightRatio as it was, so with the default -1 the frame stays square.
        this.widthRatio = widthRatio;
        this.marginTop = marginTop;
        setFrameSizeByRatio(getWidth(), getHeight());
        postInvalidate();
    }

    /**
     * 设置扫描框宽高
     *
     * @param frameWidth  宽度px
     * @param frameHeight 高度px
     * @param marginTop   顶部外边距
     */
    public void setFrame(int frameWidth, int frameHeight, int marginTop) {
        this.frameHeight = frameHeight;
        this.frameWidth = frameWidth;
        this.marginTop = marginTop;
        // Centers only if no offset exists yet and the view is laid out, otherwise onSizeChanged
        // fills it in; for example width 1080 and frameWidth 600 give (1080 - 600) / 2 = 240.
        // While widthRatio stays negative, resizes keep these pixel sizes.
        if (marginHor < 0 && getWidth() > 0) {
            marginHor = (getWidth() - frameWidth) / 2;
        }
        postInvalidate();
    }

    /**
     * 设置扫描框下方提示文字
     */
    public void setText(String text, int textSizePx, int textColor, int textMarginTop) {
        this.text = text;
        this.textSizePx = textSizePx;
        this.textColor = textColor;
        this.textMarginTop = textMarginTop;
        // Measuring goes through the shared paint, so on the first call the paint is built with
        // the size and color just stored.
        textWidth = getTextPaint().measureText(text);
    }

    /**
     * Creates the text paint on first use from textColor and textSizePx as they stand then; later
     * calls return that same paint unchanged.
     */
    private Paint getTextPaint() {
        if (textPaint == null) {
            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(textColor);
            textPaint.setTextSize(textSizePx);
        }
        return textPaint;
    }

    /**
     * Returns a new Rect on each call, built from the same fields onDraw clips with; before sizes
     * are resolved the offsets may still be -1.
     */
    public Rect getFrameRect() {
        return new Rect(marginHor, marginTop, marginHor + frameWidth, marginTop + frameHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputes the ratio-based size for the new dimensions, then centers horizontally if
        // still unset, which covers a pixel-size setFrame made before layout.
        setFrameSizeByRatio(w, h);
        if (marginHor < 0 && w > 0) {
            marginHor = (w - frameWidth) / 2;
        }
    }

    /**
     * Example: a 1080 x 1920 view with widthRatio 0.7 and heightRatio -1 gives frameWidth 756 and
     * frameHeight (int)(1920 * -1) = -1920, which is then replaced by 756. It gives marginHor
     * (1080 - 756) / 2 = 162 and, if marginTop is -1, marginTop (1920 - 756) / 2 = 582.
     */
    private void setFrameSizeByRatio(int width, int height) {
        if (width == 0 || height == 0 || widthRatio < 0) {
            //宽度或高度为0，或未设置宽度比例，无法计算
            return;
        }
        frameWidth = (int) (width * widthRatio);
        frameHeight = (int) (height * heightRatio);
        if (heightRatio < 0) {
            frameHeight = frameWidth;
        }

        if (marginHor < 0) {
            marginHor = (getWidth() - frameWidth) / 2;
        }

        if (marginTop < 0) {
            marginTop = (getHeight() - frameHeight) / 2;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
        canvas.save();
        // The DIFFERENCE clip limits drawing to everything outside the frame, so the dim color covers the
        // surroundings and the frame stays see-through.
        canvas.clipRect(marginHor, marginTop, marginHor + frameWidth, marginTop + frameHeight, Region.Op.DIFFERENCE);
        canvas.drawColor(backgroundTransColor);
        canvas.restore();

        // Each corner is two bars inset cornerOffset from the frame edge: a horizontal cornerWidth
        // by cornerBorder bar and a vertical cornerBorder by cornerWidth bar that share the outer
        // corner.
        int cornerOffset = dp10;
        int cornerWidth = dp10;
        int cornerBorder = dp1_5;
        canvas.save();
        // Translating to the frame origin lets the corner rectangles use frame-relative
        // coordinates; restore undoes this before the caption is drawn in view coordinates.
        canvas.translate(marginHor, marginTop);
        // 左上角
        canvas.drawRect(cornerOffset, cornerOffset, cornerOffset + cornerWidth, cornerOffset + cornerBorder, cornerPaint);
        canvas.drawRect(cornerOffset, cornerOffset, cornerOffset + cornerBorder, cornerOffset + cornerWidth, cornerPaint);
        // 左下角
        canvas.drawRect(cornerOffset, frameHeight - cornerBorder - cornerOffset, cornerOffset + cornerWidth, frameHeight - cornerOffset, cornerPaint);
        canvas.drawRect(cornerOffset, frameHeight - cornerOffset - cornerWidth, cornerOffset + cornerBorder, frameHeight - cornerOffset, cornerPaint);
        // 右上角
        canvas.drawRect(frameWidth - cornerOffset - cornerWidth, cornerOffset, frameWidth - cornerOffset, cornerOffset + cornerBorder, cornerPaint);
        canvas.drawRect(frameWidth - cornerOffset - cornerBorder, cornerOffset, frameWidth - cornerOffset, cornerOffset + cornerWidth, cornerPaint);
        // 右下角
        canvas.drawRect(frameWidth - cornerOffset - cornerWidth, frameHeight - cornerOffset - cornerBorder, frameWidth - cornerOffset, frameHeight - cornerOffset, cornerPaint);
        canvas.drawRect(frameWidth - cornerOffset - cornerBorder, frameHeight - cornerOffset - cornerWidth, frameWidth - cornerOffset, frameHeight - cornerOffset, cornerPaint);
        canvas.restore();

        if (!TextUtils.isEmpty(text)) {
            // textY is a baseline and glyphs rise above it, so the visible gap under the frame is
            // textMarginTop less the text ascent.
            float textX = (this.getWidth() - textWidth) / 2;
            float textY = marginTop + frameHeight + textMarginTop;
            canvas.drawText(text, textX, textY, getTextPaint());
        }
    }
}
