/*
 * Lists the user's withdrawal records. It refreshes as soon as data is initialised, and each
 * refresh asks the presenter for the list. The result comes back through showRecords, which fills
 * the adapter and switches between the list, no-data and error states.
 */
package com.evletix.life.tpbb.ui.module.withdraw.record;

import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.data.model.WithdrawRecord;
import com.app.base.ui.list.AbsListActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.library.ui.mvp.MvpContract;

import java.util.List;

@Route(path = "/ui/module/withdraw/record")
public class WithDrawRecordActivity extends AbsListActivity implements WithdrawRecordContract.View2 {
    @Override
    protected boolean isLoadMoreEnabled() {
        // Load-more is off, so each refresh fetches the whole list.
        return false;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    @Override
    protected MvpContract.Presenter createPresenter() {
        return createRecordPresenter();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return createRecordAdapter();
    }

    protected WithdrawRecordPresenter createRecordPresenter() {
        return new WithdrawRecordPresenter(this);
    }

    protected WithdrawRecordAdapter createRecordAdapter() {
        return new WithdrawRecordAdapter();
    }

    @Override
    protected void initData() {
        super.initData();
        // Starts a refresh without waiting for a pull gesture.
        autoRefresh();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        ((WithdrawRecordPresenter) getPresenter()).loadRecords();
    }

    @Override
    public void showRecords(List<WithdrawRecord> records, boolean suss, String error) {
        if (suss) {
            // A refresh replaces the rows; any other result is appended to them.
            if (isRefreshing()) {
                ((WithdrawRecordAdapter) adapter).setNewData(records);
            } else {
                ((WithdrawRecordAdapter) adapter).addData(records);
            }

            // A successful but empty result shows the no-data state.
            if (((WithdrawRecordAdapter) adapter).getData().size() == 0) {
                showNoData();
            } else {
                showList();
            }
        } else {
            // The error message is not shown; only the error state is.
            showError();
        }

        // Ends the refresh on both success and failure.
        refreshComplete();
    }
}
