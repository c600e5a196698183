/*
 * Adapter base that passes subclasses each item's position in the data list. The library binds
 * first, then the three-argument convert receives the position minus the header count.
 */
package com.app.base.ui.list;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 改造BaseQuickAdapter，增加position
 */
public abstract class BaseQuickAdapterWithPos<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseQuickAdapterWithPos(@LayoutRes int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    public BaseQuickAdapterWithPos(@Nullable List<T> data) {
        super(data);
    }

    public BaseQuickAdapterWithPos(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(K helper, T item) {
        // do nothing
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        super.onBindViewHolder(holder, position);
        // Only view type 0 gets the positional convert; with 2 headers, adapter position 5 gives
        // realPos 3 and getItem(3).
        if (holder.getItemViewType() == 0) {
            int realPos = position - getHeaderLayoutCount();
            convert(holder, getItem(realPos), realPos);
        }
    }

    /**
     * 带位置的convert，pos已减去header数量
     */
    protected abstract void convert(K helper, T item, int pos);
}
