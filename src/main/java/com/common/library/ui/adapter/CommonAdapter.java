/*
 * Adapter base for ListView-style widgets backed by a List. It counts null data as empty and uses
 * the position as the id. In getView it inflates a row only when no recycled view is given,
 * storing a ViewHolder in the row's tag for reuse, then hands the row to convert.
 */
package com.common.library.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list/spinner adapter: one row layout per position, rows bound in convert() through a
 * ViewHolder kept in the row's tag.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> data;

    public CommonAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        // Indexes the list directly, so the position must lie within 0..getCount()-1.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecyclePagerAdapter.ViewHolder holder;
        if (convertView == null) {
            // getLayoutId is asked only when inflating; a recycled row keeps the layout it was
            // first inflated with.
            convertView = LayoutInflater.from(context).inflate(getLayoutId(position), parent, false);
            holder = new RecyclePagerAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RecyclePagerAdapter.ViewHolder) convertView.getTag();
        }
        convert(position, convertView, holder, getItem(position));
        return convertView;
    }

    public abstract int getLayoutId(int position);

    public abstract void convert(int position, View view, RecyclePagerAdapter.ViewHolder holder, T item);
}
