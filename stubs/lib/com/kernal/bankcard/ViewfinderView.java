// Stand-in for the Kernal bank card scan frame view: draws the card frame,
// each edge highlighted once the engine reports it found.
package com.kernal.bankcard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ViewfinderView extends View {
    private final int[] lines = new int[4];
    private final Paint paint = new Paint();

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(6);
    }

    public void setLeftLine(int v) { set(0, v); }

    public void setTopLine(int v) { set(1, v); }

    public void setRightLine(int v) { set(2, v); }

    public void setBottomLine(int v) { set(3, v); }

    private void set(int i, int v) {
        if (lines[i] != v) {
            lines[i] = v;
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight(), l = w / 8, t = h / 5, r = w - l, b = h - t;
        float[][] edges = {{l, t, l, b}, {l, t, r, t}, {r, t, r, b}, {l, b, r, b}};
        for (int i = 0; i < 4; i++) {
            paint.setColor(lines[i] == 1 ? Color.GREEN : Color.WHITE);
            canvas.drawLine(edges[i][0], edges[i][1], edges[i][2], edges[i][3], paint);
        }
    }
}
