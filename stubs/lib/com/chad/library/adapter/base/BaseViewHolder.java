// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library) BaseViewHolder: view lookup, setters and child clicks.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.LinkedHashSet;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final LinkedHashSet<Integer> childClickViewIds = new LinkedHashSet<>();
    private final LinkedHashSet<Integer> itemChildLongClickViewIds = new LinkedHashSet<>();
    private BaseQuickAdapter adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        ((TextView) getView(viewId)).setText(value);
        return this;
    }

    public BaseViewHolder setText(int viewId, int strId) {
        ((TextView) getView(viewId)).setText(strId);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int textColor) {
        ((TextView) getView(viewId)).setTextColor(textColor);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int imageResId) {
        ((ImageView) getView(viewId)).setImageResource(imageResId);
        return this;
    }

    public BaseViewHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    public BaseViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    public BaseViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public BaseViewHolder setGone(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /** Forwards clicks on these child views to the adapter's OnItemChildClickListener while the id stays registered. */
    public BaseViewHolder addOnClickListener(int... viewIds) {
        for (final int viewId : viewIds) {
            childClickViewIds.add(viewId);
            View view = getView(viewId);
            if (view == null) continue;
            view.setClickable(true);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getLayoutPosition();
                    if (adapter == null || adapter.getOnItemChildClickListener() == null
                            || pos == RecyclerView.NO_POSITION || !childClickViewIds.contains(viewId)) return;
                    adapter.getOnItemChildClickListener().onItemChildClick(adapter, v, pos - adapter.getHeaderLayoutCount());
                }
            });
        }
        return this;
    }

    public BaseViewHolder addOnLongClickListener(int... viewIds) {
        for (final int viewId : viewIds) {
            itemChildLongClickViewIds.add(viewId);
            View view = getView(viewId);
            if (view == null) continue;
            view.setLongClickable(true);
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = getLayoutPosition();
                    return adapter != null && adapter.getOnItemChildLongClickListener() != null
                            && pos != RecyclerView.NO_POSITION && itemChildLongClickViewIds.contains(viewId)
                            && adapter.getOnItemChildLongClickListener().onItemChildLongClick(adapter, v, pos - adapter.getHeaderLayoutCount());
                }
            });
        }
        return this;
    }

    public HashSet<Integer> getChildClickViewIds() {
        return childClickViewIds;
    }

    protected BaseViewHolder setAdapter(BaseQuickAdapter adapter) {
        this.adapter = adapter;
        return this;
    }
}
