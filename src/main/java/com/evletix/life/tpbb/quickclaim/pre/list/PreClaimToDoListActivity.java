/*
 * Shows the user's pending pre-claims as one unpaged list that is loaded when the screen opens and
 * again on each pull-to-refresh, with the presenter handing rows back through showData. Tapping a
 * row's acceptance button records that row and asks the presenter to submit an alternative. When
 * onComplete returns the new number, it is written into the shared QuickClaimManager claim info
 * and the recorded row is sent on to the collection screen. A "submit_success" bus event closes
 * the list, and the QuickClaimManager state is released on that event, on completion and on
 * destroy.
 */
package com.evletix.life.tpbb.quickclaim.pre.list;

import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.R;
import com.app.base.ui.Router;
import com.app.base.ui.list.AbsListActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.library.event.EventBus;
import com.common.library.ui.mvp.MvpContract;
import com.evletix.life.tpbb.quickclaim.QuickClaimManager;
import com.evletix.life.tpbb.quickclaim.data.bean.PreClaimInfo;
import com.common.library.ui.widgets.recyclerview.decoration.DividerDecoration;
import com.common.library.utils.SpanUtils;

import java.util.ArrayList;

@Route(path = "/quickclaim/precompensation/to_do_list", extras = 16)
public class PreClaimToDoListActivity extends AbsListActivity implements PreClaimToDoListContract.View, EventBus.EventCallback {
    /**
     * Index of the last tapped row. The row itself is kept in clickedInfo at tap time, and
     * onComplete sends that row when the submission returns, because that callback gets no position.
     */
    private int clickedPosition;

    private Parcelable clickedInfo;

    @Override
    protected MvpContract.Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return newAdapter();
    }

    /**
     * Subclasses may override this, but the result must still implement
     * PreClaimToDoListContract.Presenter, because onRefresh and onItemChildClick cast
     * getPresenter() to that type.
     */
    protected PreClaimToDoListContract.Presenter<PreClaimToDoListContract.View> newPresenter() {
        return new PreClaimToDoListPresenter(this);
    }

    /**
     * Must stay a PreClaimToDoListAdapter because onItemChildClick casts the adapter to it. It
     * starts with null data, and rows arrive only through onDataLoaded.
     */
    protected PreClaimToDoListAdapter newAdapter() {
        return new PreClaimToDoListAdapter(this, null);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DividerDecoration.Builder(this)
                .setHeight(R.dimen.divider_10)
                .setColorResource(R.color.default_bg_gray)
                .setShowTopDivider(true)
                .build();
    }

    @Override
    protected CharSequence getNoDataText() {
        return new SpanUtils()
                .append(getString(com.evletix.life.tpbb.quickclaim.R.string.pre_claim_to_do_list_no_data))
                .setForegroundColor(ContextCompat.getColor(this, com.evletix.life.tpbb.quickclaim.R.color.default_text_third))
                .setFontSize(16, true)
                .create();
    }

    @Override
    protected void onDestroy() {
        // Calls the same release(true) as onComplete and the submit event, so the shared claim
        // state is released however the screen is left.
        release();
        super.onDestroy();
    }

    @Override
    protected void initListener() {
        rvList.setBackgroundColor(getResources().getColor(com.evletix.life.tpbb.quickclaim.R.color.default_bg_gray));
        noDataTipView.setCompoundDrawablesWithIntrinsicBounds(0, com.evletix.life.tpbb.quickclaim.R.mipmap.icon_has_no_data_for_pre_claim, 0, 0);
    }

    @Override
    protected void initData() {
        super.initData();
        // The subscription is registered with the activity's disposables, so its lifetime follows
        // that container. Only the "submit_success" tag is delivered to onEvent.
        EventBus.getInstance().subscribe(this, disposables,
                "submit_success");
        // Starts the first load as soon as the screen's data is initialised, without waiting for a
        // pull gesture.
        autoRefresh();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        ((PreClaimToDoListContract.Presenter) getPresenter()).fetchData();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseAdapter, View view, int position) {
        // Only the acceptance button reacts. Any other child view that reports a click is ignored.
        if (view.getId() == com.evletix.life.tpbb.quickclaim.R.id.tv_pre_acceptance) {
            clickedPosition = position;
            // The row is cast to Parcelable here so it can go into the route extras later. This
            // relies on the adapter's PreClaimInfo items being Parcelable.
            clickedInfo = (Parcelable) ((PreClaimToDoListAdapter) adapter).getItem(position);
            ((PreClaimToDoListContract.Presenter) getPresenter()).submitAlternative();
        }
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        // The presenter always passes haveMore as false, so the whole list comes in a single
        // response.
        return false;
    }

    @Override
    protected boolean isItemClickEnabled() {
        return false;
    }

    @Override
    protected boolean isItemChildClickEnabled() {
        // Row taps stay off, and only child views that the adapter registers in convert, here the
        // acceptance button, trigger onItemChildClick.
        return true;
    }

    @Override
    public void showData(ArrayList<PreClaimInfo> list, boolean isRefresh, boolean haveMore) {
        // On failure the presenter passes a null list with isRefresh set to false, and
        // onDataLoaded decides how that is shown.
        onDataLoaded(list, isRefresh, haveMore);
    }

    @Override
    public void onComplete(String alternativeNo) {
        // release runs before the application number is written, so the number is stored in the
        // claim info as it stands after release.
        release();
        QuickClaimManager.getInstance().getClaimInfo().setApplicationNo(alternativeNo);
        // The route receives clickedInfo, the row that was tapped last, under the key "info".
        Router.build("/quickclaim/collect/pre_claim")
                .withParcelable("info", clickedInfo)
                .navigation();
    }

    @Override
    public void onEvent(EventBus.Event event) {
        // Events are ignored once the activity is finished or if a null event arrives.
        if (isFinished() || event == null) {
            return;
        }

        // the claim was submitted elsewhere, so this list is no longer needed
        if (TextUtils.equals(event.getTag(),
                "submit_success")) {
            release();
            finish();
            return;
        }

    }

    private void release() {
        QuickClaimManager.getInstance().release(true);
    }
}
