/*
 * A text view that can draw up to four edge lines with one shared stroke width, each side in its
 * own color, on top of its normal text. initAttrs reads the width and the side colors from XML,
 * and the chainable setters change them from code. onDraw paints each side whose color is not the
 * -1 marker, using a single Paint that is created on first use.
 */
package com.app.base.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.support.annotation.Dimension;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.app.base.R;

/**
 * 针对表单设置的TextView
 */
public class FormTextView extends AppCompatTextView {

    /**
     * 左 -> 上 -> 右 -> 下
     * 有效值大于 0
     */
    private float divider = 0;

    /**
     * -1 means this side is not drawn; the other three sides use the same marker.
     */
    private int dividerLeftColor = -1;

    private int dividerTopColor = -1;

    private int dividerRightColor = -1;

    private int dividerBottomColor = -1;

    private Paint paint;

    public FormTextView(Context context) {
        this(context, null);
    }

    public FormTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    private void initAttrs(AttributeSet attrs) {
        // Without attributes, as with the one-argument constructor, every side keeps its default
        // and nothing is drawn until the setters are used.
        if (attrs != null) {
            final TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable
                    .attr_FormTextView);
            if (array.hasValue(R.styleable.attr_FormTextView_ftv_divider)) {
                divider = array.getDimension(R.styleable.attr_FormTextView_ftv_divider, divider);
            }
            // Side colors are read only when the XML also gives a positive width, so colors set in
            // XML without ftv_divider are ignored.
            if (divider > 0) {
                if (array.hasValue(R.styleable.attr_FormTextView_ftv_divider_left_color)) {
                    dividerLeftColor = array.getColor(R.styleable.attr_FormTextView_ftv_divider_left_color, dividerLeftColor);
                }
                if (array.hasValue(R.styleable.attr_FormTextView_ftv_divider_top_color)) {
                    dividerTopColor = array.getColor(R.styleable.attr_FormTextView_ftv_divider_top_color, dividerTopColor);
                }
                if (array.hasValue(R.styleable.attr_FormTextView_ftv_divider_right_color)) {
                    dividerRightColor = array.getColor(R.styleable
                            .attr_FormTextView_ftv_divider_right_color, dividerRightColor);
                }
                if (array.hasValue(R.styleable.attr_FormTextView_ftv_divider_bottom_color)) {
                    dividerBottomColor = array.getColor(R.styleable
                            .attr_FormTextView_ftv_divider_bottom_color, dividerBottomColor);
                }
            }
            array.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The lines are drawn after the text, so they sit on top of any text that reaches the
        // edges.
        super.onDraw(canvas);

        if (divider > 0) {
            // A stroke is centred on its line, so each line moves inward by half the width to stay
            // inside the view. With a 4 px divider, the left line is drawn at x = 2 and covers x 0
            // to 4.
            float dividerOffset = divider / 2;
            if (dividerLeftColor != -1) {
                getColorPaint().setColor(dividerLeftColor);
                getColorPaint().setStrokeWidth(divider);
                canvas.drawLine(0 + dividerOffset, 0 - 0, 0 + dividerOffset, getHeight(), getColorPaint());
            }
            if (dividerTopColor != -1) {
                getColorPaint().setColor(dividerTopColor);
                getColorPaint().setStrokeWidth(divider);
                canvas.drawLine(0 - 0, 0 + dividerOffset, getWidth(), 0 + dividerOffset, getColorPaint());
            }
            if (dividerRightColor != -1) {
                getColorPaint().setColor(dividerRightColor);
                getColorPaint().setStrokeWidth(divider);
                // The right edge mirrors this: at width 100 with a 4 px divider, the line is drawn
                // at x = 98 and covers 96 to 100.
                canvas.drawLine(getWidth() - dividerOffset, 0 - 0, getWidth() - dividerOffset,
                        getHeight(), getColorPaint());
            }
            if (dividerBottomColor != -1) {
                getColorPaint().setColor(dividerBottomColor);
                getColorPaint().setStrokeWidth(divider);
                canvas.drawLine(0 - 0, getHeight() - dividerOffset,
                        getWidth(), getHeight() - dividerOffset, getColorPaint());
            }
        }
    }

    /**
     * One Paint is shared by all four sides. Each side sets its own color and stroke width before
     * drawing, so the order of the sides does not matter.
     */
    private Paint getColorPaint() {
        if (paint == null) {
            paint = new Paint();
        }
        return paint;
    }

    /**
     * The width is read on the next onDraw; zero or below turns off all four sides whatever their
     * colors.
     */
    public FormTextView setDivider(@Dimension float divider) {
        this.divider = divider;
        return this;
    }

    public FormTextView setDividerLeftColor(@ColorInt int dividerLeftColor) {
        this.dividerLeftColor = dividerLeftColor;
        return this;
    }

    public FormTextView setDividerTopColor(@ColorInt int dividerTopColor) {
        this.dividerTopColor = dividerTopColor;
        return this;
    }

    public FormTextView setDividerRightColor(@ColorInt int dividerRightColor) {
        this.dividerRightColor = dividerRightColor;
        return this;
    }

    public FormTextView setDividerBottomColor(@ColorInt int dividerBottomColor) {
        this.dividerBottomColor = dividerBottomColor;
        return this;
    }
}
