/*
 * Keeps the common-refresh list behaviour unchanged and only swaps in a different content layout
 * resource.
 */
package com.app.base.ui.list;

import com.app.base.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.library.ui.mvp.MvpContract;

/**
 * 用于有标题头部刷新列表
 */
public abstract class AbsListActivityForToolbarRefresh<E extends BaseQuickAdapter, P extends MvpContract.Presenter> extends AbsListActivityForCommonRefresh<E, P> {
    @Override
    protected int getContentViewResId() {
        return R.layout.base_layout_for_toolbar_refresh_list;
    }

}
