/*
 * Full-width list dialog on a RecyclerView, with optional header cancel/confirm buttons and an
 * optional bottom cancel row. Item clicks pass through onItemClick, which forwards the position to
 * an adapter that implements SelectionListener. Without a ConfirmListener, a click also calls the
 * item callback and closes the dialog. With a ConfirmListener, the dialog stays open until the
 * header confirm button passes the adapter's selected items. show() adds a default layout manager
 * and divider when none was set.
 */
package com.app.base.ui.dialog.dialoglist;

import android.content.Context;
import android.support.annotation.ArrayRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.base.R;
import com.app.base.ui.dialog.base.BaseDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.library.ui.widgets.recyclerview.decoration.DividerDecoration;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Arrays;
import java.util.List;

/**
 * @description: 列表弹窗
 */
public class DialogList<T> extends BaseDialog implements BaseQuickAdapter.OnItemClickListener {

    private RecyclerView rvList;
    private TextView tvCancel;

    /**
     * Kept so that show() can tell whether a layout manager or decoration was already supplied.
     */
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.ItemDecoration itemDecoration;

    /**
     * When set, item taps only update the selection and do not dismiss; results arrive through the
     * header confirm button.
     */
    private ConfirmListener<T> confirmListener;
    private ItemClickCallback<T> itemClickCallback;

    public DialogList(Context context) {
        super(context);
    }

    public DialogList(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.dialog_list;
    }

    @Override
    protected void initView() {
        // Full screen width; gravity stays at BaseDialog's default, bottom.
        mWidthScale = 1;
        rvList = getView(R.id.rv_list);

        tvCancel = getView(R.id.tv_dialog_list_bottom_cancel);
        tvCancel.setOnClickListener(this);

        getView(R.id.tv_dialog_header_cancel).setOnClickListener(this);
        getView(R.id.tv_dialog_header_confirm).setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        int id = v.getId();
        if (id == R.id.tv_dialog_list_bottom_cancel) {
            dismiss();
        } else if (id == R.id.tv_dialog_header_cancel) {
            dismiss();
        } else if (id == R.id.tv_dialog_header_confirm) {
            // Only an adapter that implements SelectableListView can report selections. With any
            // other adapter, confirm just dismisses without calling the listener.
            if (confirmListener != null && rvList != null
                    && rvList.getAdapter() != null
                    && rvList.getAdapter() instanceof SelectableListView) {
                List<T> selectItems = ((SelectableListView<T>) rvList.getAdapter()).getSelectedItems();
                ((DialogList.ConfirmListener) confirmListener).onConfirm(selectItems);
            }
            // The dialog dismisses after confirm whether or not the listener ran.
            dismiss();
        }
    }

    @Override
    public void show() {
        // 没有指定样式，给个默认样式
        if (mLayoutManager == null) {
            setLayoutManager(new LinearLayoutManager(getContext()));
        }
        if (itemDecoration == null) {
            // setItemDecoration adds a decoration rather than replacing one, so this default is
            // added only when no decoration was set earlier.
            setItemDecoration(new DividerDecoration.Builder(getContext())
                    .setHeight(R.dimen.divider_1)
                    .setLeftPadding(R.dimen.base_margin)
                    .setColorResource(R.color.default_bg_gray)
                    .build());
        }
        super.show();
    }

    public DialogList setItemsRes(@ArrayRes int arrayResId) {
        String[] items = getContext().getResources().getStringArray(arrayResId);
        // Arrays.asList gives a fixed-size list backed by the resource array.
        DefaultDialogListAdapter adapter = new DefaultDialogListAdapter(Arrays.asList(items));
        // Wired to this dialog so that taps reach onItemClick and the check mark follows the
        // tapped row.
        adapter.setOnItemClickListener(this);
        rvList.setAdapter(adapter);
        return this;
    }

    public DialogList setAdapter(BaseQuickAdapter<T, com.chad.library.adapter.base.BaseViewHolder> adapter) {
        return setAdapter(adapter, true);
    }

    public DialogList setAdapter(BaseQuickAdapter<T, com.chad.library.adapter.base.BaseViewHolder> adapter, boolean needClick) {
        rvList.setAdapter(adapter);
        // With needClick false, item taps do not select a row, call the callback or dismiss.
        if (needClick) {
            adapter.setOnItemClickListener(this);
        }
        return this;
    }

    public DialogList setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
        rvList.setLayoutManager(layoutManager);
        return this;
    }

    public DialogList setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        this.itemDecoration = itemDecoration;
        rvList.addItemDecoration(itemDecoration);
        return this;
    }

    public DialogList showBottomCancel() {
        getView(R.id.ll_dialog_list_bottom_cancel).setVisibility(View.VISIBLE);
        return this;
    }

    public DialogList setDividerVisible(boolean visible) {
        if (!visible) {
            // This only hides the divider; passing true leaves it as it is.
            getView(R.id.divider).setVisibility(View.GONE);
        }
        return this;
    }

    public TextView getCancelView() {
        return tvCancel;
    }

    /**
     * 显示头部的确定取消按钮
     */
    public DialogList showHeaderButtons() {
        getView(R.id.rl_dialog_header_cancel_confirm).setVisibility(View.VISIBLE);
        return this;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The selection is updated first, so in confirm mode the tapped row shows its new state
        // before the user confirms.
        selectPosition(position);
        if (confirmListener == null) {
            if (itemClickCallback != null) {
                // The item is read from the clicked adapter and cast to T without a check.
                itemClickCallback.onItemClick((T) adapter.getItem(position), position);
            }
            dismiss();
        }
    }

    public void selectPosition(int position) {
        if (rvList != null
                && rvList.getAdapter() != null
                && rvList.getAdapter() instanceof SelectionListener) {
            ((SelectionListener) rvList.getAdapter()).onSelected(position);
        }
    }

    /**
     * With SimpleMultiDialogListAdapter this replaces the preselected items, not the rows shown.
     * Adapters that do not implement SelectableListView ignore it.
     */
    public void setItems(List<T> items) {
        if (rvList != null
                && rvList.getAdapter() != null
                && rvList.getAdapter() instanceof SelectableListView) {
            ((SelectableListView<T>) rvList.getAdapter()).setData(items);
        }
    }

    public void setOnItemClickCallback(ItemClickCallback<T> itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    public void setOnConfirmListener(ConfirmListener<T> confirmListener) {
        this.confirmListener = confirmListener;
    }

    public interface ConfirmListener<E> {
        void onConfirm(List<E> items);
    }

    public interface ItemClickCallback<E> {
        void onItemClick(E t, int position);
    }
}
