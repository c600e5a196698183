/*
 * Makes a fling in a RecyclerView inside a CoordinatorLayout carry on into the AppBarLayout once
 * the list has scrolled back up. Each nested fling from a RecyclerView goes through
 * handleNestedFling. It attaches one ScrollTracker to that list on the first fling, records the
 * fling's vertical velocity, and reports the fling as consumed while the tracker's summed scroll
 * distance is positive. The tracker adds up every dy the list scrolls. When the sum drops to zero
 * or below while the finger is not dragging, it calls handleNestedFling again with the stored
 * velocity, so the base behavior receives an unconsumed fling.
 */
package com.app.base.ui.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;
import java.util.Map;

/**
 * 冲突代码：appbarlayout滚动置顶
 */
public class AppBarLayoutBehavior extends AppBarLayout.Behavior {

    /**
     * One tracker per RecyclerView. Entries are added on a view's first fling and are weakly keyed,
     * so they drop out once the RecyclerView is no longer referenced elsewhere.
     */
    private Map<RecyclerView, ScrollTracker> scrollTrackers;

    /**
     * Routed through handleNestedFling so the same logic serves both the real nested-fling
     * callback and the replay from ScrollTracker.
     */
    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child,
                                 View target, float velocityX, float velocityY, boolean consumed) {
        return handleNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    public AppBarLayoutBehavior() {
        this.scrollTrackers = new WeakHashMap<>();
    }

    /**
     * CoordinatorLayout uses this form when the behavior is named in a layout attribute; both
     * constructors create the tracker map that every fling reads.
     */
    public AppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.scrollTrackers = new WeakHashMap<>();
    }

    /**
     * @see AppBarLayout.Behavior#onNestedFling(CoordinatorLayout, AppBarLayout, View, float, float, boolean)
     */
    public boolean handleNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child,
                                     View target, float velocityX, float velocityY, boolean consumed) {
        if (target instanceof RecyclerView) {

            RecyclerView recyclerView = (RecyclerView) target;

            // Only the first fling for a list creates and registers a tracker, so each
            // RecyclerView gets a single scroll listener however many flings follow.
            if (null == this.scrollTrackers.get(recyclerView)) {

                final ScrollTracker newScrollTracker = new ScrollTracker(coordinatorLayout, child, this);

                this.scrollTrackers.put(recyclerView, newScrollTracker);

                recyclerView.addOnScrollListener(newScrollTracker);
            }

            // Kept so the tracker can replay this velocity later, when the list reaches the top
            // during the fling.
            this.scrollTrackers.get(recyclerView).setFlingVelocity(velocityY);

            // The incoming consumed flag is replaced: with the list scrolled 300 px down the sum
            // is 300 and the fling counts as consumed; at 0 or below it is passed on as
            // unconsumed.
            consumed = this.scrollTrackers.get(recyclerView).getScrolledDistance() > 0;
        }

        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    /**
     * Static and holding only weak references, so the listener registered on the RecyclerView does
     * not keep the layout, app bar or behavior reachable.
     */
    private static class ScrollTracker extends RecyclerView.OnScrollListener {

        private WeakReference<CoordinatorLayout> coordinatorRef;

        private WeakReference<AppBarLayout> appBarRef;

        private boolean isDragging;

        /**
         * Running total of vertical scroll since the tracker was attached; a positive value means
         * the content sits below that starting point.
         */
        private int scrolledDistance;

        private float flingVelocity;

        private WeakReference<AppBarLayoutBehavior> behaviorRef;

        /**
         * 构造方法声明入参 coordinatorLayout, appBarLayout 是为了回调调用behavior的onNestedFling方法
         *
         * @param coordinatorLayout CoordinatorLayout
         * @param appBarLayout      AppBarLayout
         * @param behavior          AppBarLayoutBehavior
         */
        public ScrollTracker(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, AppBarLayoutBehavior behavior) {

            coordinatorRef = new WeakReference<>(coordinatorLayout);

            appBarRef = new WeakReference<>(appBarLayout);

            behaviorRef = new WeakReference<>(behavior);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            // Only the dragging state counts as the user's finger; settling and idle both clear
            // the flag, so replays happen during flings, not while dragging.
            this.isDragging = RecyclerView.SCROLL_STATE_DRAGGING == newState;
        }

        public void setFlingVelocity(float flingVelocity) {

            this.flingVelocity = flingVelocity;
        }

        public int getScrolledDistance() {

            return this.scrolledDistance;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            // Example: scrolls of dy 120 then -150 leave the sum at -30, which meets the check
            // below.
            this.scrolledDistance = this.scrolledDistance + dy;

            if (this.scrolledDistance <= 0 && !this.isDragging) {
                // Any of the three targets may have been collected; the replay is then skipped
                // rather than passing null.
                if (null == appBarRef.get()) return;
                if (null == coordinatorRef.get()) return;
                if (null == behaviorRef.get()) return;
                // velocityX is 0 and consumed is false; handleNestedFling recomputes consumed from
                // the same sum, which is at most 0 here, so the base behavior gets the fling as
                // unconsumed.
                behaviorRef.get().handleNestedFling(coordinatorRef.get(), appBarRef.get(), recyclerView, 0,
                        this.flingVelocity, false);
            }
        }
    }

}
