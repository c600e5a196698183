/*
 * Shows the user's accumulated income as a header with the total and a list of monthly amounts,
 * refreshed by pull or once automatically on start. onRefresh asks the presenter to load the total
 * and syncs user-center info. The presenter answers through showIncome, which fills the adapter,
 * switches between list, empty and error states, writes the formatted total and ends the refresh.
 * Tapping a month opens the month screen for that month.
 */
package com.evletix.life.tpbb.ui.module.income.total;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.account.AccountManager;
import com.app.base.account.UserCenterCache;
import com.app.base.data.model.IncomeMonthInfo;
import com.app.base.data.model.TotalIncomeInfo;
import com.app.base.ui.Router;
import com.app.base.ui.list.AbsListActivityForToolbarRefresh;
import com.app.base.ui.widgets.CustomToolbar;
import com.app.base.ui.widgets.ItemView;
import com.app.base.util.MoneyFormatter;
import com.app.base.util.VisibilityHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evletix.life.tpbb.R;
import com.common.library.ui.mvp.MvpContract;
import com.common.library.ui.widgets.recyclerview.decoration.DividerDecoration;
import com.common.library.utils.DensityUtils;

@Route(path = "/ui/module/income/total", extras = 16)
public class IncomeTotalActivity extends AbsListActivityForToolbarRefresh<IncomeTotalAdapter, MvpContract.Presenter>
        implements IncomeTotalContract.View2 {

    /**
     * The title and senior-tip views live in the layout inflated into the toolbar's centre, so
     * initView looks them up there instead of binding them.
     */
    private TextView tvTitle;
    private TextView tvSeniorTip;

    @BindView(R.id.tv_income)
    TextView tvIncome;
    @BindView(R.id.widget_redbag_withhold)
    ItemView widgetRedbagWithhold;
    @BindView(R.id.widget_income_breakdown)
    ItemView widgetIncomeBreakdown;
    @BindView(R.id.rlayout_income_container)
    RelativeLayout incomeContainer;

    @Override
    protected MvpContract.Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected IncomeTotalAdapter createAdapter() {
        return newAdapter();
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        final Context context = this;
        return new DividerDecoration.Builder(context)
                .setHeight(0.0F)
                .setColorResource(R.color.default_bg_divider)
                .build();
    }

    /**
     * onRefresh casts getPresenter() back to IncomeTotalContract.Presenter, so a subclass that
     * overrides this must still return that type.
     */
    protected IncomeTotalContract.Presenter<IncomeTotalContract.View2> newPresenter() {
        return new IncomeTotalPresenter(this);
    }

    protected IncomeTotalAdapter newAdapter() {
        // The adapter starts with null data, and rows arrive through showIncome.
        return new IncomeTotalAdapter(null);
    }

    @Override
    protected void initView() {
        super.initView();

        toolbar = (CustomToolbar) getView(R.id.toolbar);
        initToolbar(toolbar);
        final ViewGroup center = (ViewGroup) toolbar.inflateIntoCenterContainer(R.layout.layout_income_title);
        toolbar.setBackIcon(getBackIcon());
        tvTitle = center.findViewById(R.id.tv_title);
        tvSeniorTip = center.findViewById(R.id.tv_senior_tip);
        toolbar.setRefreshLayout(ptrLayout);

        final boolean isSenior = AccountManager.isSenior();
        VisibilityHelper.setVisible(widgetIncomeBreakdown, false);
        VisibilityHelper.setVisible(widgetRedbagWithhold, false);
        VisibilityHelper.setVisible(getView(R.id.divider), false);
        // INVISIBLE rather than GONE keeps the tip's space in the title layout for non-senior
        // accounts.
        VisibilityHelper.setVisibility(tvSeniorTip, isSenior ? View.VISIBLE : View.INVISIBLE);

        tvTitle.setText(getTitle());

        // This runs after initView returns. The cast needs the container's parent to be a
        // LinearLayout. Senior accounts get a 2dp top margin; others get -16dp, which pulls the
        // container up by 16dp.
        incomeContainer.post(new Runnable() {
            @Override
            public void run() {
                final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) incomeContainer.getLayoutParams();
                params.topMargin = DensityUtils.dp2px(isSenior ? 2.0F : -16.0F);
                incomeContainer.setLayoutParams(params);
            }
        });

        getView(android.R.id.content).setBackgroundResource(R.drawable.bg_blue_gradual);
    }

    @Override
    protected int getBackIcon() {
        return R.drawable.icon_back_white;
    }

    @Override
    protected boolean hasDefaultToolbar() {
        return false;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    protected CharSequence getNoDataText() {
        return getString(R.string.no_income_tip);
    }

    @Override
    protected int getTopLayoutRes() {
        return R.layout.layout_income_header;
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }

    @Override
    protected void initData() {
        super.initData();

        // Posting runs autoRefresh on the refresh layout's message queue after initData returns,
        // not inside it.
        ptrLayout.post(new Runnable() {
            @Override
            public void run() {
                autoRefresh();
            }
        });
    }

    @Override
    public void onRefresh() {
        super.onRefresh();

        ((IncomeTotalContract.Presenter) getPresenter()).loadTotalIncome();
        // 同步信息
        UserCenterCache.syncUserCenterInfo();
    }

    @Override
    public void showIncome(TotalIncomeInfo info, boolean isSuccess, String errorMsg) {
        if (isSuccess) {
            // A refresh replaces the rows and any other call appends them, though load-more is
            // disabled here. The presenter sends its data with isSuccess true and null with false,
            // so info is read only on this branch.
            if (isRefreshing()) {
                //noinspection ConstantConditions
                adapter.setNewData(info.getMonthIncomes());
            } else {
                //noinspection ConstantConditions
                adapter.addData(info.getMonthIncomes());
            }
            //noinspection ConstantConditions
            if (adapter.getData().size() == 0) {
                // The empty check uses the adapter's whole list after the update, so an empty
                // month list on refresh shows the no-income text.
                showNoData();
            } else {
                showList();
            }

            tvIncome.setText(MoneyFormatter.formatYuan(info.getTotalIncome()));
        } else {
            showError();
            // The error view's tip shows the message passed from onFailure.
            errorView.errorTip.setText(errorMsg);
        }

        // This runs on both success and failure, ending the refresh that onRefresh started.
        refreshComplete();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A null item is ignored. Otherwise the month screen gets the pay time as date and "total"
        // as its source.
        final IncomeMonthInfo monthInfo = (IncomeMonthInfo) adapter.getItem(position);
        if (monthInfo != null) {
            Router.build("/ui/module/income/month")
                    .withString("date", monthInfo.getPayTime())
                    .withString("from", "total")
                    .navigation();
        }
    }

}
