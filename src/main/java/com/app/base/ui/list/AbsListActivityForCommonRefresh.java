/*
 * Variant of AbsListActivity that uses a PtrFrameLayout instead of the inherited refresh widget.
 * setupRefreshColors, which initView calls, finds the layout and installs the pull handler.
 * isRefreshing, refreshComplete and autoRefresh all delegate to that layout, so the content layout
 * must contain ptr_refresh_layout.
 */
package com.app.base.ui.list;

import android.view.View;

import com.app.base.R;
import com.app.base.ui.refresh.PtrFrameLayout;
import com.app.base.ui.refresh.PtrHandler;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.library.ui.mvp.MvpContract;

/**
 * 抽象的列表页面（通用刷新）
 */
public abstract class AbsListActivityForCommonRefresh<E extends BaseQuickAdapter, P extends MvpContract.Presenter> extends AbsListActivity<E, P> {

    protected PtrFrameLayout ptrLayout;

    @Override
    protected int getContentViewResId() {
        return R.layout.base_layout_for_common_refresh_list;
    }

    @Override
    protected void setupRefreshColors() {
        ptrLayout = getView(R.id.ptr_refresh_layout);
        if (hasRefresh()) {
            ptrLayout.setPtrHandler(new PtrHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    onRefresh();
                }

                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // A pull starts only when the list cannot scroll further up, so the gesture
                    // scrolls the list until it reaches the top.
                    return !canChildScrollUp(content.findViewById(R.id.rv_list));
                }
            });
        } else {
            ptrLayout.setEnabled(false);
        }
    }

    @Override
    protected boolean isRefreshing() {
        return ptrLayout.isRefreshing();
    }

    @Override
    protected void refreshComplete() {
        ptrLayout.refreshComplete();
    }

    @Override
    protected void autoRefresh() {
        ptrLayout.autoRefresh();
    }

}
