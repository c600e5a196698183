/*
 * Vertical picker that shows rows centred on currentItem and rebuilds every child row from the
 * adapter when the selection, row count or adapter changes. It takes all touches from its
 * children. A drag moves one item per row height and a tap selects the tapped row, and each real
 * change is reported to every listener. A foreground drawable is painted over the centre row.
 */
package com.app.base.ui.widgets.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.app.base.ui.widgets.wheel.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择：显示 visibleItems 个条目，中间为当前项；上下拖动或点击条目切换，变化时通知监听
 */
public class WheelView extends LinearLayout {
    /**
     * Rebuild shows visibleItems/2 rows on each side of the centre, so 5 gives 5 rows, and 4 gives
     * 5 rows as well.
     */
    private int visibleItems = 5;
    private int currentItem;
    private AbstractWheelTextAdapter adapter;
    private Drawable foreground;
    private final List<OnWheelChangedListener> listeners = new ArrayList<>();
    private float lastY;
    private boolean moved;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuild();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        listeners.add(listener);
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    public void setWheelForeground(int resource) {
        foreground = ContextCompat.getDrawable(getContext(), resource);
        invalidate();
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        this.adapter = adapter;
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // With no items nothing changes; otherwise the index is clamped, so 9 with 6 items becomes
        // 5.
        if (adapter == null || adapter.getItemsCount() == 0) return;
        index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        int old = currentItem;
        currentItem = index;
        rebuild();
        // Listeners hear only real changes; a clamped move that lands on the same item stays
        // silent.
        if (old != index) {
            for (OnWheelChangedListener l : listeners) l.onChanged(this, old, index);
        }
    }

    private void rebuild() {
        removeAllViews();
        if (adapter == null) return;
        int half = visibleItems / 2;
        // Positions before 0 or past the end are requested too, and the adapter renders them
        // blank, so the current item stays in the middle row.
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            View item = adapter.getItem(i, this);
            item.setAlpha(i == currentItem ? 1f : 0.5f);
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The centre child sits at index visibleItems/2, and the foreground covers its vertical
        // bounds across the full width.
        View center = getChildCount() > visibleItems / 2 ? getChildAt(visibleItems / 2) : null;
        if (foreground != null && center != null) {
            foreground.setBounds(0, center.getTop(), getWidth(), center.getBottom());
            foreground.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every event means drags and taps on rows are handled here instead of by the
        // row views.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Row height is the view height divided by the row count, and at least 1, so the divisions
        // below never divide by zero.
        int itemHeight = getChildCount() > 0 ? Math.max(1, getHeight() / getChildCount()) : 1;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Steps are whole rows dragged. With 100px rows, moving up 250px gives 2 steps,
                // and lastY keeps the 50px remainder for the next move.
                int steps = (int) ((lastY - event.getY()) / itemHeight);
                if (steps != 0) {
                    moved = true;
                    lastY -= steps * itemHeight;
                    setCurrentItem(currentItem + steps);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap with no drag selects the tapped row. With 100px rows, a tap at y 350 is
                // row 3, so the offset is 3 - 2 = +1.
                if (!moved) setCurrentItem(currentItem + (int) (event.getY() / itemHeight) - visibleItems / 2);
                break;
        }
        return true;
    }
}
