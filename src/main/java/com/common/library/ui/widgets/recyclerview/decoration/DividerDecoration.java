/*
 * Horizontal dividers for a list, built through its Builder, which turns resources into pixels and
 * a colour once. The decoration reserves divider space in getItemOffsets and paints a rectangle
 * into that space in onDraw for each attached child. Both methods apply the same first and last
 * rules.
 */
package com.common.library.ui.widgets.recyclerview.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Horizontal dividers under the items of a vertical list: a line of the given height and colour,
 * inset by the left/right paddings; optionally one above the first item and none under the last.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * All values are in pixels, and height is both the reserved gap and the painted thickness.
     */
    private final int height, leftPadding, rightPadding;
    private final boolean showFirst, showLast;
    private final Paint paint = new Paint();

    private DividerDecoration(Builder b) {
        height = b.height;
        leftPadding = b.leftPadding;
        rightPadding = b.rightPadding;
        showFirst = b.showFirst;
        showLast = b.showLast;
        paint.setColor(b.color);
    }

    private boolean isLast(View child, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        // Without an adapter no child counts as last, so every item gets a bottom divider.
        return adapter != null && parent.getChildAdapterPosition(child) == adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only adapter position 0 gets top space, and only when showFirst is set.
        int top = showFirst && parent.getChildAdapterPosition(view) == 0 ? height : 0;
        // Bottom space is dropped only for the last item, and only with showLast off; with 5 items
        // that is position 4.
        int bottom = !showLast && isLast(view, parent) ? 0 : height;
        outRect.set(0, top, 0, bottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The line spans the list's inner width minus the extra insets; width 1080, no padding and
        // insets of 32 and 0 give 32..1080.
        int left = parent.getPaddingLeft() + leftPadding;
        int right = parent.getWidth() - parent.getPaddingRight() - rightPadding;
        // Only attached children are visited, so dividers are drawn just for the rows on screen.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (showFirst && parent.getChildAdapterPosition(child) == 0) {
                // Drawn into the top space that getItemOffsets reserved above the first item.
                c.drawRect(left, child.getTop() - height, right, child.getTop(), paint);
            }
            if (showLast || !isLast(child, parent)) {
                c.drawRect(left, child.getBottom(), right, child.getBottom() + height, paint);
            }
        }
    }

    public static class Builder {
        private final Context context;
        private int height, leftPadding, rightPadding, color;
        /**
         * showFirst starts false and showLast true; height, paddings and colour start at 0, so a
         * builder given no colour paints a fully transparent line.
         */
        private boolean showFirst, showLast = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setHeight(@DimenRes int res) {
            // Resolved at once through the builder's context and rounded to whole pixels.
            height = context.getResources().getDimensionPixelSize(res);
            return this;
        }

        /** The height in pixels. */
        public Builder setHeight(float px) {
            // The cast truncates, so 1.9f becomes 1px.
            height = (int) px;
            return this;
        }

        public Builder setColorResource(@ColorRes int res) {
            color = ContextCompat.getColor(context, res);
            return this;
        }

        public Builder setLeftPadding(@DimenRes int res) {
            leftPadding = context.getResources().getDimensionPixelSize(res);
            return this;
        }

        public Builder setRightPadding(@DimenRes int res) {
            rightPadding = context.getResources().getDimensionPixelSize(res);
            return this;
        }

        /** A divider above the first item too. */
        public Builder setShowFirst(boolean show) {
            showFirst = show;
            return this;
        }

        public Builder setShowTopDivider(boolean show) {
            // Another name for setShowFirst.
            return setShowFirst(show);
        }

        /** A divider under the last item (on by default). */
        public Builder setShowLast(boolean show) {
            showLast = show;
            return this;
        }

        public DividerDecoration build() {
            return new DividerDecoration(this);
        }
    }
}
