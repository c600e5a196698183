package com.app.base.ui.refresh;

import android.view.View;

/**
 * 下拉刷新回调：能否开始刷新、开始刷新
 */
public abstract class PtrHandler {

    public abstract void onRefreshBegin(PtrFrameLayout frame);

    /** By default a pull may start a refresh when the content is scrolled to its top. */
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return !canChildScrollUp(content);
    }

    public static boolean canChildScrollUp(View view) {
        return view != null && view.canScrollVertically(-1);
    }
}
