/*
 * A view that draws one dashed line through its centre, across its width by default or down its
 * height when vertical is set. Colour, dash length, gap and thickness are read once in init, with
 * defaults from resources and dp. onSizeChanged rebuilds the single path for the new size, and
 * onDraw strokes it.
 */
package com.app.base.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.app.base.R;
import com.common.library.utils.DensityUtils;

/**
 * <pre>
 *     描述：虚线
 * </pre>
 */
public class DashedLine extends View {
    private Paint paint;
    private Path path;
    private PathEffect effects;

    private boolean vertical;//默认是水平方向
    private int dashedHeight;//线条线框高度，可用于控制虚线丝线粗
    private int dashedWidth;//虚线宽度
    private int dashedGap;//虚线间隔
    private int color;//虚线颜色

    /**
     * Only the attribute constructor exists, so this view can be inflated from XML but not built
     * with a one-argument constructor.
     */
    public DashedLine(Context context, AttributeSet attrs) {

        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        color = ContextCompat.getColor(getContext(),R.color.default_bg_divider);
        // Fallbacks of 4 dp dash, 1 dp thickness and 2 dp gap, replaced by any value given in XML.
        dashedWidth = DensityUtils.dp2px(4);
        dashedHeight = DensityUtils.dp2px(1);
        dashedGap = DensityUtils.dp2px(2);
        vertical = false;

        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.dashed_line);

        color = array.getColor(R.styleable.dashed_line_color, color);
        dashedWidth = array.getDimensionPixelSize(R.styleable.dashed_line_dashWidth, dashedWidth);
        // The thickness is truncated to whole pixels while the dash and gap sizes are rounded, so
        // a 1.5 px thickness becomes 1.
        dashedHeight = array.getDimensionPixelOffset(R.styleable.dashed_line_dashHeight, dashedHeight);
        dashedGap = array.getDimensionPixelSize(R.styleable.dashed_line_dashGap, dashedGap);
        vertical = array.getBoolean(R.styleable.dashed_line_vertical, false);

        array.recycle();

        paint = new Paint();

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);

        path = new Path();
        /*
         * 创建虚线：线段宽度与间隔交替排列，偏移量为 0
         */
        effects = new DashPathEffect(new float[]{dashedWidth, dashedGap, dashedWidth, dashedGap}, 0);
        paint.setPathEffect(effects);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Cleared first so each resize leaves one line instead of adding another to the old one.
        path.reset();

        if (!vertical) {
            // The stroke is centred across the middle, e.g. h=9 px gives y=4.5.
            float y = h / 2f;

            path.moveTo(0, y);
            path.lineTo(w, y);

            paint.setStrokeWidth(dashedHeight);
        } else {//虚线为垂直的
            // A vertical line uses dashedHeight as its thickness too, centred at x=w/2.
            float x = w / 2f;

            path.moveTo(x, 0);
            path.lineTo(x, h);

            paint.setStrokeWidth(dashedHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Until the first size change the path is empty and nothing is drawn.
        canvas.drawPath(path, paint);
    }
}
