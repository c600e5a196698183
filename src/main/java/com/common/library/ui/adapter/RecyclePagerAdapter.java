/*
 * Runs a ViewPager adapter that reuses page holders by view type. instantiateItem takes a pooled
 * holder for the page's view type, or creates one by inflating a layout and building the holder
 * class read by reflection from the subclass's generic arguments. It then binds that holder
 * through convert and adds its view to the container. destroyItem detaches the view and returns
 * the holder to the pool. Every created holder is also kept in mAllHolders, so
 * notifyDataSetChanged and notifyItemChanged can rebind live holders in place. Item click
 * listeners are attached when a holder is created, so they must be set before the pager first
 * builds its pages.
 */
package com.common.library.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.IntRange;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.view.PagerAdapter;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.common.library.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * T is the item type held in mData, and VH is the holder type. createHolderFromView reads VH's
 * concrete class from the subclass's generic superclass to construct holders by reflection.
 */
public abstract class RecyclePagerAdapter<T, VH extends RecyclePagerAdapter.ViewHolder> extends PagerAdapter {

    /**
     * VIEW_TYPE_DEFAULT inflates mLayoutResId. Any other value returned by getItemViewType goes
     * through createLayoutHolder and getLayoutResId(viewType).
     */
    public static final int VIEW_TYPE_DEFAULT = 0;
    public static final int VIEW_TYPE_CUSTOM = 1;

    private OnItemClickListener mItemClickListener;

    private OnItemLongClickListener mItemLongClickListener;

    private OnItemChildClickListener mChildClickListener;

    private OnItemChildLongClickListener mChildLongClickListener;

    /**
     * Holds every holder created by createViewHolder, both attached and pooled. Nothing here
     * removes entries. The notify methods walk this list and use mRecycled to skip pooled holders.
     */
    private ArrayList<VH> mAllHolders = new ArrayList<>();

    /**
     * Maps each view type to its pool of detached holders. destroyItem fills it and
     * instantiateItem takes from the front of it.
     */
    private SparseArray<ArrayList<VH>> mRecycledHolders = new SparseArray<>();

    /**
     * Assigned from the container's context in createViewHolder, and getItemView inflates through
     * it. Layouts can therefore only be inflated once createViewHolder has run.
     */
    protected LayoutInflater mLayoutInflater;

    protected List<T> mData;
    /**
     * Stays 0 when the constructor receives 0, because the guard only assigns non-zero ids.
     */
    protected int mLayoutResId;

    public RecyclePagerAdapter(@LayoutRes int layoutResId, List<T> data) {
        // A null list is swapped for an empty ArrayList, so getData() is non-null after
        // construction.
        this.mData = data == null ? new ArrayList<T>() : data;
        if (layoutResId != 0) {
            this.mLayoutResId = layoutResId;
        }
    }

    public RecyclePagerAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    /**
     * Final, so subclasses change the page count by overriding getItemCount. This can be combined
     * with getRealPosition to wrap a larger count onto the list.
     */
    @Override
    public final int getCount() {
        return getItemCount();
    }

    /**
     * Maps the pager position through getRealPosition, which divides by the list size and so needs
     * a non-empty list. With 3 items, position 7 becomes 7 % 3 = 1. Position -1 stays -1, because
     * Java's remainder keeps the sign, so null is returned.
     */
    public T getItem(int position) {
        position = getRealPosition(position);
        if (position < 0 || getData() == null) {
            return null;
        }
        return getData().get(position);
    }

    /**
     * object is the holder returned by instantiateItem, and it matches when its itemView is the
     * given view. A failed cast is logged and reported as no match.
     */
    @Override
    public final boolean isViewFromObject(View view, Object object) {
        try {
            return view == ((VH) object).itemView;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reuses the first pooled holder for this position's view type if one exists, otherwise builds
     * a new one. Either way prepareHolder binds it before its view is added at index 0 of the
     * container.
     */
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        int viewType = getItemViewType(position);
        VH holder = null;
        ArrayList<VH> recycledHolders = mRecycledHolders.get(viewType);
        if (recycledHolders != null && recycledHolders.size() > 0) {
            holder = recycledHolders.remove(0);
            // Marks the reused holder as not yet positioned until prepareHolder assigns the real
            // position.
            holder.mPosition = ViewHolder.POSITION_UNKNOWN;
        } else {
            holder = createViewHolder(container, viewType);
        }

        prepareHolder(holder, position);

        container.addView(holder.itemView, 0);
        return holder;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // Receives the holder that instantiateItem returned for this page.
        VH holder = (VH) object;
        container.removeView(holder.itemView);
        // Flagging the holder as recycled and giving it a negative position keeps
        // notifyDataSetChanged and notifyItemChanged from rebinding a detached holder.
        holder.mRecycled = true;
        holder.mPosition = ViewHolder.POSITION_RECYCLED;
        // The pool key comes from the current getItemViewType(position), not from the holder's
        // stored mItemViewType.
        int viewType = getItemViewType(position);

        // The default list is only stored by the put below, which also covers a view type seen for
        // the first time.
        ArrayList<VH> recycledHolders = mRecycledHolders.get(viewType, new ArrayList<VH>());
        recycledHolders.add(holder);
        mRecycledHolders.put(viewType, recycledHolders);
        onHolderRecycled(holder);

    }

    /**
     * Picks the default or the typed layout path, then links the holder to this adapter so its
     * child click handlers can read the adapter's listeners. A null holder, possible only from an
     * overriding factory, is neither attached nor tracked.
     */
    public VH createViewHolder(final ViewGroup container, int viewType) {
        this.mLayoutInflater = LayoutInflater.from(container.getContext());

        VH holder = null;
        if (viewType == VIEW_TYPE_DEFAULT) {
            holder = createDefaultHolder(container, viewType);
        } else {
            holder = createLayoutHolder(container, viewType);
        }

        if (holder != null) {
            holder.attachAdapter(this);
            mAllHolders.add(holder);
        }
        // Item click and long click handlers are attached only here, once per holder. A listener
        // set after a holder exists never reaches that holder.
        setClickListeners(holder);

        return holder;
    }

    protected VH createDefaultHolder(ViewGroup parent, int viewType) {
        return createHolderFromLayout(parent, mLayoutResId);
    }

    protected VH createHolderFromLayout(ViewGroup parent, @LayoutRes int resId) {
        View itemView = getItemView(resId, parent);
        return createHolderFromView(itemView);
    }

    /**
     * Walks from the runtime class up through its superclasses until a generic superclass names a
     * concrete ViewHolder subclass. For MyAdapter extends RecyclePagerAdapter<String, MyHolder>,
     * the first step yields MyHolder. If no class is found, or reflection fails, a plain
     * ViewHolder is used.
     */
    protected VH createHolderFromView(View itemView) {

        Class t = null;
        Class z = getClass();

        while (t == null && z != null) {
            t = getInstancedGenericKClass(z);
            z = z.getSuperclass();
        }

        VH holder = null;
        if (t == null) {
            holder = (VH) new ViewHolder(itemView);
        } else {
            holder = newHolderInstance(t, itemView);
            if (holder == null) {
                holder = (VH) new ViewHolder(itemView);
            }
        }

        return holder;

    }

    /**
     * Sets the view type and position and clears the recycled flag before binding. This lets
     * convert, the click handlers and the notify methods see the holder's current state.
     */
    private final void prepareHolder(VH holder, int position) {
        if (holder == null) {
            return;
        }

        holder.setItemViewType(getItemViewType(position));
        holder.mPosition = position;
        holder.mRecycled = false;

        bindHolder(holder, position);
    }

    /**
     * Passes getItem(position) to convert. That item is null when getRealPosition returns a
     * negative index.
     */
    public void bindHolder(VH holder, int position) {
        if (getItemViewType(position) != VIEW_TYPE_DEFAULT) {
            convert(holder, getItem(position));
        } else {
            convert(holder, getItem(position));
        }
    }

    /**
     * Returns the first type argument that is a Class assignable to ViewHolder. Type variables and
     * parameterized arguments such as Holder<X> are not Class instances and are skipped, so the
     * caller's loop moves up to the next superclass.
     */
    private Class getInstancedGenericKClass(Class z) {
        Type type = z.getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type[] types = ((ParameterizedType) type).getActualTypeArguments();
            for (Type temp : types) {
                if (temp instanceof Class) {
                    if (ViewHolder.class.isAssignableFrom((Class<?>) temp)) {
                        return (Class<?>) temp;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Builds the holder through its (View) constructor, or through (enclosing instance, View) for
     * a non-static nested class. Each reflective exception listed below is logged, and the method
     * returns null so the caller falls back to a plain ViewHolder.
     */
    private VH newHolderInstance(Class<?> clz, View view) {
        try {
            String modifier = Modifier.toString(clz.getModifiers());
            // A nested class that is not static needs its enclosing instance as the first
            // constructor argument. The lookup uses the holder's enclosing class, so a holder
            // declared inside a superclass of this adapter is found as well.
            if (clz.getName().contains("$") && !modifier.contains("static")) {
                Constructor declaredConstructor = clz.getDeclaredConstructor(clz.getEnclosingClass(), View.class);
                declaredConstructor.setAccessible(true);
                return (VH) declaredConstructor.newInstance(this, view);
            }
            // The constructor is made accessible, so a private one can be used as well.
            Constructor declaredConstructor = clz.getDeclaredConstructor(View.class);
            declaredConstructor.setAccessible(true);
            return (VH) declaredConstructor.newInstance(view);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * attachToRoot is false because instantiateItem adds the view to the container itself. The
     * parent is still passed so layout params are generated from it.
     */
    private View getItemView(@LayoutRes int layoutResId, ViewGroup parent) {
        return mLayoutInflater.inflate(layoutResId, parent, false);
    }

    protected abstract void convert(VH holder, T item);

    /**
     * Subclasses can override this to report more pages than items, for example a wrapped count
     * paired with getRealPosition.
     */
    public int getItemCount() {
        return getData() == null ? 0 : getData().size();
    }

    public int getItemViewType(int position) {
        return VIEW_TYPE_DEFAULT;
    }

    /**
     * Example: with 4 items, pager position 9 maps to 9 % 4 = 1.
     */
    public int getRealPosition(int position) {
        return position % getData().size();
    }

    /**
     * Returns -1 by default, so a subclass that returns a non-default view type must also override
     * this. Otherwise inflating -1 fails to find a resource.
     */
    public int getLayoutResId(int viewType) {
        return -1;
    }

    public VH createLayoutHolder(ViewGroup parent, int viewType) {
        return createHolderFromLayout(parent, getLayoutResId(viewType));
    }

    /**
     * Returns the live list rather than a copy. Changes made through it are only rebound after a
     * notify call.
     */
    public List<T> getData() {
        return mData;
    }

    /**
     * The old list is cleared in place before being replaced, unless the same list is passed
     * back in. Any other outside reference to it ends up empty.
     */
    public void setNewData(@Nullable List<T> data) {
        if (this.mData != null && this.mData != data) {
            this.mData.clear();
        }
        this.mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    /**
     * Each mutator below edits the live list and then calls notifyDataSetChanged, which also
     * rebinds every attached holder.
     */
    public void add(@NonNull T t) {
        if (getData() != null) {
            getData().add(t);
            notifyDataSetChanged();
        }
    }

    public void add(@IntRange(from = 0) int index, @NonNull T t) {
        if (getData() != null) {
            getData().add(index, t);
            notifyDataSetChanged();
        }
    }

    public void addAll3(@NonNull List<T> newData) {
        // Null or empty input returns before any refresh. replaceData relies on this, letting
        // clear refresh in that case.
        if (newData == null || newData.isEmpty()) {
            return;
        }
        if (getData() != null) {
            getData().addAll(newData);
            notifyDataSetChanged();
        }
    }

    public void addAll2(@IntRange(from = 0) int index, @NonNull List<T> newData) {
        if (newData == null || newData.isEmpty()) {
            return;
        }
        if (getData() != null) {
            getData().addAll(index, newData);
            notifyDataSetChanged();
        }
    }

    /**
     * An index outside the list throws from List.remove before any refresh happens.
     */
    public void remove(@IntRange(from = 0) int index) {
        if (getData() != null) {
            getData().remove(index);
            notifyDataSetChanged();
        }
    }

    /**
     * Passing false skips the refresh, so a caller can clear and refill with a single refresh
     * afterwards.
     */
    public void clear(boolean isRefresh) {
        if (getData() != null) {
            getData().clear();
        }
        if (isRefresh) {
            notifyDataSetChanged();
        }
    }

    /**
     * Clears the list, then appends. If data is null or empty, the clear itself refreshes,
     * otherwise the append does.
     */
    public void replaceData(List<T> data) {
        clear(data == null || data.isEmpty());
        addAll3(data);
    }


    /**
     * The click handlers read holder.mPosition at click time, so they report the page position
     * from the latest binding. That is the raw pager position, not the result of getRealPosition.
     */
    private void setClickListeners(final ViewHolder holder) {
        if (holder == null) {
            return;
        }
        final View itemView = holder.itemView;
        if (itemView == null) {
            return;
        }
        if (getOnItemClickListener() != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    // The listener is re-read on each click, so clearing it later turns the
                    // handler into a no-op.
                    OnItemClickListener listener = getOnItemClickListener();
                    if (listener != null) {
                        getOnItemClickListener().onPagerItemClick(RecyclePagerAdapter.this, v, holder.mPosition);
                    }
                }
            });

        }

        if (getOnItemLongClickListener() != null) {
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    OnItemLongClickListener listener = getOnItemLongClickListener();
                    if (listener != null) {
                        return getOnItemLongClickListener().onItemLongClick(RecyclePagerAdapter.this, v, holder.mPosition);
                    }
                    // Returning false when no listener is set lets the long press fall through to
                    // normal handling.
                    return false;
                }
            });

        }
    }

    /**
     * Affects only holders created afterwards, because createViewHolder attaches item handlers
     * once. Child listeners, by contrast, are read at click time.
     */
    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public void setOnItemLongClickListener2(OnItemLongClickListener listener) {
        this.mItemLongClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.mChildClickListener = listener;
    }

    public void setOnItemChildLongClickListener(OnItemChildLongClickListener listener) {
        this.mChildLongClickListener = listener;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return mItemClickListener;
    }

    public final OnItemLongClickListener getOnItemLongClickListener() {
        return mItemLongClickListener;
    }

    @Nullable
    public final OnItemChildClickListener getOnItemChildClickListener() {
        return mChildClickListener;
    }

    @Nullable
    public final OnItemChildLongClickListener getOnItemChildLongClickListener() {
        return mChildLongClickListener;
    }

    /**
     * After the base notify, rebinds every attached holder whose position is still below the item
     * count. If the count drops from 5 to 3, the holders at positions 3 and 4 keep their old
     * content.
     */
    @Override
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        Iterator<VH> iterator = mAllHolders.iterator();
        while (iterator.hasNext()) {
            VH holder = iterator.next();
            if (holder.mRecycled == false
                    && holder.mPosition < getItemCount()) {
                bindHolder(holder, holder.mPosition);
            }
        }
    }

    /**
     * Rebinds only the first attached holder whose stored pager position equals position, without
     * calling the base notify. Nothing happens if that page is not currently instantiated.
     */
    public final void notifyItemChanged(int position) {
        Iterator<VH> iterator = mAllHolders.iterator();
        while (iterator.hasNext()) {
            VH holder = iterator.next();
            if (holder.mRecycled == false
                    && holder.mPosition == position) {
                bindHolder(holder, holder.mPosition);
                return;
            }
        }
    }

    /**
     * Hook called after a holder has been detached and pooled in destroyItem.
     */
    public void onHolderRecycled(VH holder) {
    }


    public interface OnItemClickListener {
        /**
         * Each listener receives holder.mPosition (the pager position) or, for child listeners,
         * the position stored in the view's tag.
         */
        void onPagerItemClick(RecyclePagerAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclePagerAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(RecyclePagerAdapter adapter, View view, int position);
    }

    public interface OnItemChildLongClickListener {
        boolean onItemChildLongClick(RecyclePagerAdapter adapter, View view,
                                     int position);
    }


    /**
     * Caches child views by id and offers chained setters that return this. mAdapter is set only
     * by attachAdapter, which createViewHolder calls, and the child click handlers need it.
     */
    public static class ViewHolder {

        public final View itemView;
        /**
         * Holds lookups by view id. A null result from findViewById is stored but not treated as a
         * hit, so it is searched again on the next call.
         */
        private final SparseArray<View> views;
        private final LinkedHashSet<Integer> childClickViewIds;
        private final LinkedHashSet<Integer> itemChildLongClickViewIds;
        private RecyclePagerAdapter mAdapter;

        public static final int POSITION_UNKNOWN = -1;
        /**
         * Both markers are negative, so no valid page index is confused with a holder that is
         * unpositioned or pooled.
         */
        public static final int POSITION_RECYCLED = -2;

        public int mPosition = POSITION_UNKNOWN;
        int mItemViewType = VIEW_TYPE_DEFAULT;
        /**
         * True while the holder sits in the pool. Set in destroyItem and cleared in prepareHolder.
         */
        boolean mRecycled = false;

        /**
         * Free slot for caller data. The adapter neither reads nor clears it, so it survives
         * recycling.
         */
        private Object associatedObject;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                // itemView must be non-null, since every setter and isViewFromObject rely on it.
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
            views = new SparseArray<>();
            childClickViewIds = new LinkedHashSet<>();
            itemChildLongClickViewIds = new LinkedHashSet<>();
        }


        public ViewHolder setText(@IdRes int viewId, CharSequence value) {
            // Each setter casts through getView, so the id must name a view of the expected type
            // inside itemView. A missing id gives null and a wrong type fails the cast.
            TextView view = getView(viewId);
            view.setText(value);
            return this;
        }


        public ViewHolder setTextFromRes(@IdRes int viewId, @StringRes int strId) {
            TextView view = getView(viewId);
            view.setText(strId);
            return this;
        }


        public ViewHolder setImageResource2(@IdRes int viewId, @DrawableRes int imageResId) {
            ImageView view = getView(viewId);
            view.setImageResource(imageResId);
            return this;
        }


        public ViewHolder setBackgroundColor2(@IdRes int viewId, @ColorInt int color) {
            View view = getView(viewId);
            view.setBackgroundColor(color);
            return this;
        }


        public ViewHolder setBackgroundRes(@IdRes int viewId, @DrawableRes int backgroundRes) {
            View view = getView(viewId);
            view.setBackgroundResource(backgroundRes);
            return this;
        }

        public ViewHolder setTextColor2(@IdRes int viewId, @ColorInt int color) {
            TextView view = getView(viewId);
            view.setTextColor(color);
            return this;
        }


        public ViewHolder setImageDrawable2(@IdRes int viewId, Drawable drawable) {
            ImageView view = getView(viewId);
            view.setImageDrawable(drawable);
            return this;
        }


        public ViewHolder setImageBitmap2(@IdRes int viewId, Bitmap bitmap) {
            ImageView view = getView(viewId);
            view.setImageBitmap(bitmap);
            return this;
        }


        public ViewHolder setAlpha2(@IdRes int viewId, float value) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getView(viewId).setAlpha(value);
            } else {
                // Pre-honeycomb hack to set Alpha value
                AlphaAnimation alpha = new AlphaAnimation(value, value);
                // A zero-length animation with fillAfter keeps the target alpha applied after the
                // animation ends.
                alpha.setDuration(0);
                alpha.setFillAfter(true);
                getView(viewId).startAnimation(alpha);
            }
            return this;
        }

        public ViewHolder setVisible(@IdRes int viewId, boolean visible) {
            View view = getView(viewId);
            // false uses GONE, so the view also gives up its layout space.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
            return this;
        }

        public ViewHolder addLinks(@IdRes int viewId) {
            TextView view = getView(viewId);
            Linkify.addLinks(view, Linkify.ALL);
            return this;
        }

        public ViewHolder setTypeface(@IdRes int viewId, Typeface typeface) {
            TextView view = getView(viewId);
            view.setTypeface(typeface);
            // OR-ing keeps the existing paint flags and adds subpixel positioning.
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
            return this;
        }

        public ViewHolder setTypeface(Typeface typeface, int... viewIds) {
            for (int viewId : viewIds) {
                TextView view = getView(viewId);
                view.setTypeface(typeface);
                view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
            }
            return this;
        }


        public ViewHolder setProgress2(@IdRes int viewId, int progress) {
            ProgressBar view = getView(viewId);
            view.setProgress(progress);
            return this;
        }


        public ViewHolder setProgressAndMax(@IdRes int viewId, int progress, int max) {
            ProgressBar view = getView(viewId);
            // Max is set before progress because ProgressBar clamps progress to the current max.
            // With an old max of 100, setting progress 150 first would be clamped to 100 before a
            // new max of 200 took effect.
            view.setMax(max);
            view.setProgress(progress);
            return this;
        }


        public ViewHolder setMax2(@IdRes int viewId, int max) {
            ProgressBar view = getView(viewId);
            view.setMax(max);
            return this;
        }


        public ViewHolder setRating2(@IdRes int viewId, float rating) {
            RatingBar view = getView(viewId);
            view.setRating(rating);
            return this;
        }


        public ViewHolder setRatingAndMax(@IdRes int viewId, float rating, int max) {
            RatingBar view = getView(viewId);
            // Same ordering as setProgressAndMax: the new max is in place before the rating is
            // applied.
            view.setMax(max);
            view.setRating(rating);
            return this;
        }

        /**
         * Stores position in the view's tag and reports that tag value on click. The caller should
         * therefore call this on every bind with the current position. Each call replaces the
         * view's previous click listener.
         */
        public ViewHolder setChildClickListener(@IdRes int viewId, int position) {
            childClickViewIds.add(viewId);
            View view = getView(viewId);
            if (view != null) {
                if (!view.isClickable()) {
                    view.setClickable(true);
                }
                view.setTag(R.id.tag_child_position, position);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        if (mAdapter.getOnItemChildClickListener() != null) {
                            mAdapter.getOnItemChildClickListener().onItemChildClick(mAdapter, v, (Integer) v.getTag(R.id.tag_child_position));
                        }
                    }
                });
            }
            return this;
        }

        public ViewHolder setChildLongClickListener(@IdRes int viewId, int position) {
            itemChildLongClickViewIds.add(viewId);
            View view = getView(viewId);
            if (view != null) {
                if (!view.isLongClickable()) {
                    view.setLongClickable(true);
                }
                view.setTag(R.id.tag_child_position, position);
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Returns false when no child long-click listener is set, letting the long
                        // press fall through.
                        return mAdapter.getOnItemChildLongClickListener() != null && mAdapter.getOnItemChildLongClickListener().onItemChildLongClick(mAdapter, v, (Integer) v.getTag(R.id.tag_child_position));
                    }
                });
            }
            return this;
        }


        public ViewHolder setOnItemLongClickListener3(@IdRes int viewId, AdapterView.OnItemLongClickListener listener) {
            AdapterView view = getView(viewId);
            view.setOnItemLongClickListener(listener);
            return this;
        }


        public ViewHolder setOnItemSelectedListener2(@IdRes int viewId, AdapterView.OnItemSelectedListener listener) {
            AdapterView view = getView(viewId);
            view.setOnItemSelectedListener(listener);
            return this;
        }


        public ViewHolder setOnCheckedChangeListener2(@IdRes int viewId, CompoundButton.OnCheckedChangeListener listener) {
            CompoundButton view = getView(viewId);
            view.setOnCheckedChangeListener(listener);
            return this;
        }


        public ViewHolder setTag2(@IdRes int viewId, Object tag) {
            View view = getView(viewId);
            view.setTag(tag);
            return this;
        }


        public ViewHolder setTag3(@IdRes int viewId, int key, Object tag) {
            View view = getView(viewId);
            view.setTag(key, tag);
            return this;
        }


        public ViewHolder setChecked2(@IdRes int viewId, boolean checked) {
            View view = getView(viewId);
            // view unable cast to Checkable
            if (view instanceof Checkable) {
                ((Checkable) view).setChecked(checked);
            }
            return this;
        }


        public ViewHolder setAdapter2(@IdRes int viewId, Adapter adapter) {
            AdapterView view = getView(viewId);
            view.setAdapter(adapter);
            return this;
        }

        protected ViewHolder attachAdapter(RecyclePagerAdapter adapter) {
            this.mAdapter = adapter;
            return this;
        }

        protected ViewHolder setItemViewType(int itemViewType) {
            this.mItemViewType = itemViewType;
            return this;
        }


        /**
         * Resolves the id from the cache or from itemView and casts it to whatever type the caller
         * assigns. Nothing checks the cast here.
         */
        public <T extends View> T getView(@IdRes int viewId) {
            View view = views.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                views.put(viewId, view);
            }
            return (T) view;
        }


        public Object getAssociatedObject() {
            return associatedObject;
        }


        public void setAssociatedObject(Object associatedObject) {
            this.associatedObject = associatedObject;
        }


    }


}
