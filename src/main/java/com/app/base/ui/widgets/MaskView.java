/*
 * Draws a scan overlay: a translucent dark layer everywhere except a rectangular frame, blue
 * L-shaped marks inside the frame's four corners, and an optional centered caption below the
 * frame. setFrame defines the frame either as fractions of the view's size or as fixed pixels.
 * setFrameSizeByRatio turns that into frameWidth, frameHeight and the offsets marginHor and
 * marginTop, both at once and again whenever onSizeChanged reports a new size. getFrameRect
 * exposes the result in view coordinates.
 */
package com.app.base.ui.widgets;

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

public class MaskView extends View {
    /**
     * A negative value means unset. widthRatio below 0 selects the fixed-size path, heightRatio
     * below 0 makes the frame square, and negative margins are computed to center the frame.
     */
    private float widthRatio = -1f;
    private float heightRatio = -1f;
    private int marginTop = -1, marginHor = -1;

    private Paint cornerPaint;
    private int dp10;
    private int dp1_5;
    private int backgroundTransColor;

    private String mText;
    private int textSizePx, textColor, textMarginTop;
    private float textWidth;
    private Paint textPaint;

    private int frameWidth, frameHeight;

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

    private void init() {
        cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cornerPaint.setStyle(Paint.Style.FILL);
        cornerPaint.setColor(Color.parseColor("#0F94E6"));

        // Corner marks are 10dp long, 1.5dp thick and inset 10dp from the frame edges; these sizes
        // are converted to pixels once, here.
        dp10 = DensityUtils.dp2px(10f);
        dp1_5 = DensityUtils.dp2px(1.5f);

        backgroundTransColor = Color.parseColor("#8f000000");
    }

    /**
     * 设置扫描框的尺寸，相对整个布局，marginTop为扫描框距上边距
     */
    public void setFrame(float widthRatio, float heightRatio, int marginTop) {
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
        this.marginTop = marginTop;
        // getWidth and getHeight are 0 before the first layout, in which case this computation is
        // skipped and onSizeChanged repeats it later; postInvalidate may be called from any
        // thread.
        setFrameSizeByRatio(getWidth(), getHeight());
        postInvalidate();
    }

    /**
     * 设置扫码框的正方形尺寸，相对整个布局，marginTop为扫描框上边距
     */
    public void setFrame(float widthRatio, int marginTop) {
        this.widthRatio = widthRatio;
        this.marginTop = marginTop;
        setFrameSizeByRatio(getWidth(), getHeight());
        postInvalidate();
    }

    /**
     * 设置扫描框的固定Widht，Height，和扫码框相对本布局的上边距
     */
    public void setFrame(int width, int height, int marginTop) {
        this.frameHeight = height;
        this.frameWidth = width;
        this.marginTop = marginTop;
        setFrameSizeByRatio(getWidth(), getHeight());
        postInvalidate();
    }

    /**
     * 设置扫码框下方文字
     */
    public void setText(String text, int textSizePx, int textColor, int textMarginTop) {
        this.mText = text;
        this.textSizePx = textSizePx;
        this.textColor = textColor;
        this.textMarginTop = textMarginTop;
        // The width is measured now at the given size, and onDraw uses it to center the text
        // horizontally.
        textWidth = getTextPaint().measureText(text);
    }

    /**
     * The paint is created lazily, and color and size are reapplied on every call so it matches
     * the last setText values.
     */
    private Paint getTextPaint() {
        if (textPaint == null) {
            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setStyle(Paint.Style.FILL);
        }
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSizePx);
        return textPaint;
    }

    public Rect getFrameRect() {
        // Left and top are the computed offsets; before any size is known marginHor can still be
        // -1.
        return new Rect(marginHor, marginTop, marginHor + frameWidth, marginTop + frameHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setFrameSizeByRatio(w, h);
    }

    private void setFrameSizeByRatio(int measureWidth, int measureHeight) {
        // With no size yet, nothing is computed; onSizeChanged calls back here once the view has
        // dimensions.
        if (measureWidth == 0 || measureHeight == 0) {
            return;
        }
        // On the fixed-size path only the horizontal offset is derived: width 1080 and frameWidth
        // 600 give marginHor 240, and marginTop is used as given.
        if (widthRatio < 0) {
            //explicitly set rect and we have no idea to adjust its size
            if (marginHor < 0) {
                marginHor = (measureWidth - frameWidth) / 2;
            }
            return;
        }
        // Ratio path example with width 1080, height 1920, widthRatio 0.6 and heightRatio -1:
        // frameWidth is 648, and frameHeight is first negative, then set to 648. marginHor becomes
        // (1080-648)/2 = 216, and an unset marginTop becomes (1920-648)/2 = 636.
        frameWidth = (int) (measureWidth * widthRatio);
        frameHeight = (int) (measureHeight * heightRatio);
        if (heightRatio < 0) {
            //width is absolutely 1:1 ratio to height
            frameHeight = frameWidth;
        }

        // Offsets are derived only while they are still negative, so after the first computation
        // they stay fixed even if the view is later resized.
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
        // The DIFFERENCE clip excludes the frame, so the dark color covers only the area around it.
        canvas.clipRect(marginHor, marginTop, marginHor + frameWidth, marginTop + frameHeight, Region.Op.DIFFERENCE);
        canvas.drawColor(backgroundTransColor);
        canvas.restore();

        //draw corner
        final int dpFrameStart = dp10;
        final int dpFrameCorLengthX = dp10;
        final int dpFrameCorLengthY = dp1_5;

        // Translating to the frame's top-left lets each corner be drawn in frame-local
        // coordinates. Each corner is two rectangles, one horizontal and one vertical, that meet
        // at the corner point to form an L.
        canvas.save();
        canvas.translate(marginHor, marginTop);

        canvas.drawRect(dpFrameStart, dpFrameStart, dpFrameStart + dpFrameCorLengthX, dpFrameStart + dpFrameCorLengthY, cornerPaint);
        canvas.drawRect(dpFrameStart, dpFrameStart, dpFrameStart + dpFrameCorLengthY, dpFrameStart + dpFrameCorLengthX, cornerPaint);

        // Bottom corners are measured up from frameHeight and right corners back from frameWidth,
        // so the marks follow any frame size.
        canvas.drawRect(dpFrameStart, frameHeight - dpFrameCorLengthY - dpFrameStart, dpFrameStart + dpFrameCorLengthX, frameHeight - dpFrameStart, cornerPaint);
        canvas.drawRect(dpFrameStart, frameHeight - dpFrameStart - dpFrameCorLengthX, dpFrameStart + dpFrameCorLengthY, frameHeight - dpFrameStart, cornerPaint);

        canvas.drawRect(frameWidth - dpFrameStart - dpFrameCorLengthX, dpFrameStart, frameWidth - dpFrameStart, dpFrameStart + dpFrameCorLengthY, cornerPaint);
        canvas.drawRect(frameWidth - dpFrameStart - dpFrameCorLengthY, dpFrameStart, frameWidth - dpFrameStart, dpFrameStart + dpFrameCorLengthX, cornerPaint);

        canvas.drawRect(frameWidth - dpFrameStart - dpFrameCorLengthX, frameHeight - dpFrameStart - dpFrameCorLengthY, frameWidth - dpFrameStart, frameHeight - dpFrameStart, cornerPaint);
        canvas.drawRect(frameWidth - dpFrameStart - dpFrameCorLengthY, frameHeight - dpFrameStart - dpFrameCorLengthX, frameWidth - dpFrameStart, frameHeight - dpFrameStart, cornerPaint);

        canvas.restore();

        //draw text
        if (!TextUtils.isEmpty(mText)) {
            // drawText places the baseline at y, so textMarginTop is the gap from the frame's
            // bottom edge to the text baseline, not to the top of the text.
            float textTopX = (getWidth() - textWidth) / 2f;
            float textTopY = marginTop + frameHeight + textMarginTop;
            canvas.drawText(mText, textTopX, textTopY, getTextPaint());
        }
    }
}
