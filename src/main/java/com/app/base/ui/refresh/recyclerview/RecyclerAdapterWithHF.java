/*
 * Wraps another RecyclerView adapter and shows its items between a list of header views and a list
 * of footer views, so the RecyclerView sees headers first, then the wrapped data items, then
 * footers. Every outer position becomes a data position by subtracting the header count. Every
 * change the wrapped adapter reports through the registered observer is shifted by that same count
 * before it is announced again. Header and footer rows share one FrameLayout-based holder, and the
 * supplied View is moved into it at bind time. Data rows are created and bound by the wrapped
 * adapter, and get click and long-click handlers that report data positions.
 */
package com.app.base.ui.refresh.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 包装数据适配器，支持添加头部和底部视图
 */
public class RecyclerAdapterWithHF extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Layout kind constants. Only LAYOUT_STAGGERED is ever assigned, in onAttachedToRecyclerView,
     * so layoutType keeps its initial 0 (LAYOUT_DEFAULT) for any other layout manager.
     */
    public final static int LAYOUT_DEFAULT = 0;
    public final static int LAYOUT_LINEAR = 1;
    public final static int LAYOUT_GRID = 2;
    public final static int LAYOUT_STAGGERED = 3;

    /**
     * View types reserved for header and footer rows. getItemViewType throws if the wrapped
     * adapter returns either value, so the wrapped adapter's own types must avoid them.
     */
    public static final int TYPE_HEADER = 7898;
    public static final int TYPE_FOOTER = 7899;


    /**
     * Views shown above and below the data items, in display order. A View appears at most once in
     * each list, because the add methods check contains first.
     */
    private List<View> headerViews = new ArrayList<>();
    private List<View> footerViews = new ArrayList<>();
    private int layoutType;
    private OnItemClickListener itemClickListener;

    /**
     * Forwards change notifications from the wrapped adapter and shifts each data position by the
     * current header count. For example, with 2 headers an insertion at data position 0 is
     * announced at adapter position 2.
     */
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // A full data change needs no offset, so the whole wrapper, including headers and
            // footers, is refreshed.
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyItemMoved(fromPosition + getHeaderCount(), toPosition + getHeaderCount());
        }
    };

    public int getHeaderCount() {
        return headerViews.size();
    }

    public int getFooterCount() {
        return footerViews.size();
    }

    private OnItemLongClickListener itemLongClickListener;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;


    /**
     * Registers the observer at construction so that changes in the wrapped adapter propagate
     * through this wrapper. The adapter must not be null, because registerAdapterDataObserver is
     * called on it directly.
     */
    public RecyclerAdapterWithHF(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        mAdapter = adapter;
        adapter.registerAdapterDataObserver(dataObserver);
    }


    public int getLayoutType() {
        return layoutType;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only a StaggeredGridLayoutManager changes layoutType. bindHeaderFooterView reads it to
        // make header and footer rows span all columns.
        if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            layoutType = LAYOUT_STAGGERED;
        }
    }

    public void refreshData() {
        notifyDataSetChanged();
    }

    /**
     * These notify helpers take data positions and add the header count. For example, with 3
     * headers notifyDataItemChanged(0) refreshes adapter position 3. Counts are passed unchanged.
     */
    public void notifyDataItemChanged(int position) {
        notifyItemChanged(position + getHeaderCount());
    }

    public void notifyDataItemMoved(int fromPosition, int toPosition) {
        notifyItemMoved(fromPosition + getHeaderCount(), toPosition + getHeaderCount());
    }

    public void notifyDataItemRangeChanged(int positionStart, int itemCount) {
        notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
    }

    public void notifyDataItemRangeRemoved(int positionStart, int itemCount) {
        notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
    }

    public void notifyDataItemRemoved(int position) {
        notifyItemRemoved(position + getHeaderCount());
    }

    public void notifyDataItemInserted(int position) {
        notifyItemInserted(position + getHeaderCount());
    }

    public void notifyDataItemRangeInserted(int positionStart, int itemCount) {
        notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
    }

    @Override
    public final long getItemId(int position) {
        // Maps the outer position to a data position and asks getDataItemId, so subclasses
        // customise ids there; this method is final.
        return getDataItemId(getDataPosition(position));
    }

    public long getDataItemId(int position) {
        return mAdapter.getItemId(position);
    }

    /**
     * Hook for creating data rows. By default it delegates to the wrapped adapter with the same
     * viewType.
     */
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer rows get an empty full-width FrameLayout. The actual view is attached
        // later in bindHeaderFooterView, so one holder can show any header or footer.
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            FrameLayout frameLayout = new FrameLayout(parent.getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            frameLayout.setLayoutParams(params);
            return new HeaderFooterViewHolder(frameLayout);
        }
        return createDataViewHolder(parent, viewType);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Positions are checked in header, footer, data order. With 2 headers, 5 data items and 1
        // footer: position 1 is a header, position 7 is footer index 7-5-2=0, and position 4 is
        // data item 2.
        if (isHeaderPosition(position)) {
            View view = headerViews.get(position);
            bindHeaderFooterView((HeaderFooterViewHolder) holder, view);
        } else if (isFooterPosition(position)) {
            int footerPosition = position - getDataItemCount() - headerViews.size();
            View view = footerViews.get(footerPosition);
            bindHeaderFooterView((HeaderFooterViewHolder) holder, view);
        } else {
            // set onItemClick
            holder.itemView.setOnClickListener(new ItemClickHandler(holder));
            // set onItemLongClick
            holder.itemView.setOnLongClickListener(new ItemLongClickHandler(holder));
            // The click handlers set above keep the holder and work out the data position when the
            // click happens. Binding itself is delegated with the data position.
            bindDataViewHolder(holder, getDataPosition(position));
        }
    }

    /**
     * Reverses the header offset. It gives negative values for header positions and values at or
     * above getDataItemCount for footers, so callers check the position kind first.
     */
    public int getDataPosition(int position) {
        return position - headerViews.size();
    }

    public void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        mAdapter.onBindViewHolder(holder, position);
    }

    private void bindHeaderFooterView(HeaderFooterViewHolder holder, View view) {
        // The value 3 matches LAYOUT_STAGGERED. The holder gets full-span staggered layout params,
        // so the header or footer covers every column.
        if (layoutType == 3) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setFullSpan(true);
            holder.itemView.setLayoutParams(layoutParams);
        }
        // A View can have only one parent. It is detached from whatever container held it before,
        // such as another holder, before it is added here.
        if (view.getParent() != null) {
            ((ViewGroup)view.getParent()).removeView(view);
        }
        // Clears the view from a previous bind so the container holds exactly one child.
        holder.container.removeAllViews();
        holder.container.addView(view);
    }


    private boolean isHeaderPosition(int position) {
        return position < headerViews.size();
    }

    private boolean isFooterPosition(int position) {
        // Anything at or after headers plus data items is a footer. The data count is read live
        // from the wrapped adapter.
        return position >= headerViews.size() + getDataItemCount();
    }

    @Override
    public final int getItemCount() {
        return headerViews.size() + getDataItemCount() + footerViews.size();
    }

    public int getDataItemCount() {
        return mAdapter.getItemCount();
    }

    @Override
    public final int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return TYPE_HEADER;
        }
        if (isFooterPosition(position)) {
            return TYPE_FOOTER;
        }
        // Data view types come from the wrapped adapter at the data position. A clash with the
        // reserved values raises IllegalArgumentException instead of being sent to the
        // header/footer path.
        int viewType = getDataItemViewType(getDataPosition(position));
        if (viewType != TYPE_HEADER && viewType != TYPE_FOOTER) {
            return viewType;
        }
        throw new IllegalArgumentException("Item type cannot equal " + TYPE_HEADER + " or " + TYPE_FOOTER);
    }

    public int getDataItemViewType(int position) {
        return mAdapter.getItemViewType(position);
    }

    /**
     * Appends to the end of the header list and announces the insertion at the new header's index,
     * which equals its adapter position. A view already present is ignored.
     */
    public void addHeaderView(View view) {
        if (!headerViews.contains(view)) {
            headerViews.add(view);
            notifyItemInserted(headerViews.size() - 1);
        }
    }

    /**
     * The header's list index is also its adapter position. The removal is announced there and the
     * view is then dropped from the list.
     */
    public void removeHeaderView(View view) {
        if (headerViews.contains(view)) {
            int index = headerViews.indexOf(view);
            notifyItemRemoved(index);
            headerViews.remove(view);
        }
    }

    /**
     * After the add, the new footer's adapter position is headers + data + footers - 1. For
     * example, with 2 headers, 5 items and a first footer, it is 7.
     */
    public void addFooterView(View view) {
        if (!footerViews.contains(view)) {
            footerViews.add(view);
            notifyItemInserted(headerViews.size() + getDataItemCount() + footerViews.size() - 1);
        }
    }

    /**
     * Footer index k sits at adapter position headers + data items + k.
     */
    public void removeFooterView(View view) {
        if (footerViews.contains(view)) {
            int index = footerViews.indexOf(view);
            notifyItemRemoved(headerViews.size() + getDataItemCount() + index);
            footerViews.remove(view);
        }
    }


    public OnItemClickListener getOnItemClickListener() {
        return itemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        // Writes a debug log line with the listener each time one is set.
        Log.d("eeee", "setOnItemClickListener " + this.itemClickListener);
    }

    public OnItemLongClickListener getOnItemLongClickListener() {
        return itemLongClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    /**
     * Holder whose itemView must be a FrameLayout, otherwise the cast in the constructor fails.
     * container is the same object as itemView.
     */
    public static class HeaderFooterViewHolder extends RecyclerView.ViewHolder {

        FrameLayout container;

        public HeaderFooterViewHolder(View itemView) {
            super(itemView);
            container = (FrameLayout)itemView;
        }
    }

    /**
     * Interface definition for a callback to be invoked when an item in the
     * RecyclerView has been clicked.
     */
    public interface OnItemClickListener {

        /**
         * Callback method to be invoked when an item in the RecyclerView has
         * been clicked.
         *
         * @param parent   The adapter where the click happened.
         * @param holder The ViewHolder within parent view.
         * @param position  The position of the item in the wrapped data adapter.
         */
        void onItemClick(RecyclerAdapterWithHF parent, RecyclerView.ViewHolder holder, int position);
    }

    /**
     * Interface definition for a callback to be invoked when an item in the
     * RecyclerView has been clicked and held.
     */
    public interface OnItemLongClickListener {
        /**
         * Callback method to be invoked when an item in this RecyclerView has
         * been clicked and held.
         *
         * @param parent   The adapter where the click happened
         * @param holder The ViewHolder within parent view.
         * @param position  The position of the item in the wrapped data adapter
         */
        void onItemLongClick(RecyclerAdapterWithHF parent, RecyclerView.ViewHolder holder, int position);
    }

    /**
     * Click handler bound to one data holder. At click time it reports the view to analytics,
     * converts the holder's layout position to a data position, calls the registered listener if
     * any, and then always calls onItemClicked.
     */
    private class ItemClickHandler implements View.OnClickListener {
        private RecyclerView.ViewHolder holder;

        public ItemClickHandler(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            // getLayoutPosition reflects where the row is now, so rows inserted above it since
            // binding are taken into account.
            int position = getDataPosition(holder.getLayoutPosition());
            if (itemClickListener != null) {
                itemClickListener.onItemClick(RecyclerAdapterWithHF.this, holder, position);
            }
            onItemClicked(holder, position);
        }
    }

    /**
     * Long-click counterpart of ItemClickHandler, without the analytics call.
     */
    private class ItemLongClickHandler implements View.OnLongClickListener {
        private RecyclerView.ViewHolder holder;

        public ItemLongClickHandler(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public boolean onLongClick(View v) {
            int position = getDataPosition(holder.getLayoutPosition());
            if (itemLongClickListener != null) {
                itemLongClickListener.onItemLongClick(RecyclerAdapterWithHF.this, holder, position);
            }
            onItemLongClicked(holder, position);
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }
    }

    /**
     * Callback method to be invoked when an item in this RecyclerView has
     * been clicked.
     *
     * @param position The position of the item in the wrapped data adapter
     */
    protected void onItemClicked(RecyclerView.ViewHolder holder, int position) {
    }

    /**
     * Callback method to be invoked when an item in this RecyclerView has
     * been clicked and held.
     *
     * @param position The position of the item in the wrapped data adapter
     */
    protected void onItemLongClicked(RecyclerView.ViewHolder holder, int position) {
    }
}
