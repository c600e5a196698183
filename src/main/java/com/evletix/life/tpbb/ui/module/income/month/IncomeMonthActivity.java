/*
 * Shows one month of income: a header with the month total and, for senior accounts, a withheld
 * amount, above a paged list of income records. initData works out the month from the intent, sets
 * the title and posts a pull-to-refresh. onRefresh then asks the presenter for the first page and
 * the header totals, and onLoadMoreRequested asks for later pages. The presenter answers through
 * showIncomeList and showUserCenterInfo. AccountManager.isSenior() is read again at each of
 * several points: to pick the adapter, the visible header rows, the header margin and whether a
 * row tap opens the order detail.
 */
package com.evletix.life.tpbb.ui.module.income.month;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.account.AccountManager;
import com.app.base.data.model.IncomeInfo;
import com.app.base.data.model.UserCenterInfo;
import com.app.base.ui.Router;
import com.app.base.ui.list.AbsListActivityForToolbarRefresh;
import com.app.base.ui.widgets.CustomToolbar;
import com.app.base.ui.widgets.ItemView;
import com.app.base.util.MoneyFormatter;
import com.app.base.util.VisibilityHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evletix.life.tpbb.R;
import com.common.library.ui.mvp.MvpContract;
import com.common.library.utils.DateUtils;
import com.common.library.utils.DensityUtils;
import com.common.library.utils.MonthUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Opened through the router at this path; callers may pass a "date" string in "yyyy-MM" form and a
 * "from" extra, both read below.
 */
@Route(path = "/ui/module/income/month", extras = 16)
public class IncomeMonthActivity extends AbsListActivityForToolbarRefresh
        implements BaseQuickAdapter.OnItemChildClickListener, IncomeMonthContract.View2 {

    /**
     * The month being shown, set once in initData and passed to every presenter call, so each page
     * and the header totals refer to the same month.
     */
    private Date date;

    /**
     * These two are not bound by ButterKnife; initView finds them inside the title layout it
     * inflates into the toolbar.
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
        // newPresenter is protected, so a subclass can override it to return another presenter of
        // the contract's type.
        return newPresenter();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // The adapter type is fixed when it is created; both start with no data and are filled by
        // onDataLoaded as pages arrive.
        return AccountManager.isSenior() ? new IncomeMonthForSeniorAdapter(null) : new IncomeMonthForRegularAdapter(null);
    }

    protected IncomeMonthContract.Presenter<IncomeMonthContract.View2> newPresenter() {
        return new IncomeMonthPresenter(this);
    }

    @Override
    protected void initView() {
        super.initView();

        toolbar = (CustomToolbar) getView(R.id.toolbar);
        initToolbar(toolbar);
        // tvTitle and tvSeniorTip must be found here, before initData writes the title into
        // tvTitle.
        ViewGroup titleContainer = (ViewGroup) toolbar.inflateIntoCenterContainer(R.layout.layout_income_title);
        toolbar.setBackIcon(getBackIcon());
        tvTitle = titleContainer.findViewById(R.id.tv_title);
        tvSeniorTip = titleContainer.findViewById(R.id.tv_senior_tip);
        toolbar.setRefreshLayout(ptrLayout);

        boolean isSenior = AccountManager.isSenior();
        VisibilityHelper.setVisible(widgetRedbagWithhold, isSenior);
        // INVISIBLE rather than GONE keeps the tip's space in the title layout for regular
        // accounts.
        VisibilityHelper.setVisibility(tvSeniorTip,
                isSenior ? View.VISIBLE : View.INVISIBLE);
        VisibilityHelper.setVisible(getView(R.id.divider), isSenior);

        // The gradient is set on the content root, so it also shows behind the translucent status
        // bar requested below.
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
    protected void initListener() {
        super.initListener();
        widgetIncomeBreakdown.setOnClickListener(this);
        // The cast to LinearLayout.LayoutParams requires incomeContainer's parent to be a
        // LinearLayout, or it throws ClassCastException.
        incomeContainer.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) incomeContainer.getLayoutParams();
                // Senior accounts get a 2dp top margin; regular accounts get -16dp, which moves
                // the container up over the view above it.
                params1.topMargin = DensityUtils.dp2px(AccountManager.isSenior() ? 2.0F : -16.0F);
                incomeContainer.setLayoutParams(params1);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // A missing or empty extra, or one that fails to parse, falls back to the current date.
        String monthStr = getIntent().getStringExtra("date");
        if (TextUtils.isEmpty(monthStr)) {
            date = new Date();
        } else {
            try {
                // With the "yyyy-MM" pattern, parse reads only year and month, so the resulting
                // Date is the first day of that month at local midnight.
                SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getInstance();
                sdf.applyPattern("yyyy-MM");
                date = sdf.parse(monthStr);
            } catch (ParseException e) {
                date = new Date();
            }
        }
        // The current month gets a fixed title; any other month gets a year-and-month label
        // formatted from date, followed by the reward string.
        if (MonthUtils.isCurrentMonth(date.getTime()))
            tvTitle.setText(R.string.income_curr_month);
        else
            tvTitle.setText(DateUtils.formatDate(date, "yyyy\u5e74MM\u6708") + getString(R.string.reward));

        // The refresh started here triggers the first load; nothing else in this class calls
        // onRefresh.
        ptrLayout.post(new Runnable() {
            @Override
            public void run() {
                autoRefresh();
            }
        });
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // No decoration is added; each adapter sets its own row dividers through DividerHelper.
        return null;
    }

    @Override
    protected boolean isItemChildClickEnabled() {
        // This is needed for the senior adapter's ll_look_up_share_path taps to reach
        // onItemChildClick.
        return true;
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
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.widget_income_breakdown:
                // getSerializableExtra returns an Object, and calling equals on the literal
                // handles a missing extra. Anything other than "total" opens the total income page
                // instead of finishing.
                if (!"total".equals(getIntent().getSerializableExtra("from"))) {
                    Router.build("/ui/module/income/total").withLong("income", 100L).navigation();
                } else {
                    // opened from the total income page: go back to it instead of opening a new one
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Both loads use the same date and run independently, so their results can reach the view
        // in either order. Passing true makes the presenter restart paging.
        super.onRefresh();
        ((IncomeMonthContract.Presenter) getPresenter()).loadIncomeList(date, true);
        ((IncomeMonthContract.Presenter) getPresenter()).loadUserCenterInfo(date);
    }

    @Override
    public void onLoadMoreRequested() {
        ((IncomeMonthContract.Presenter) getPresenter()).loadIncomeList(date, false);
    }

    @Override
    public void showUserCenterInfo(UserCenterInfo userCenterInfo) {
        // A null info puts zero placeholders into both the total and the withhold row.
        if (userCenterInfo != null) {
            tvIncome.setText(MoneyFormatter.formatYuan(userCenterInfo.getMonthIncome()));
            widgetRedbagWithhold.setRightText("- " + MoneyFormatter.formatYuan(userCenterInfo.getWithhold()) + " " + getString(R.string.money_unit));
        } else {
            tvIncome.setText("0");
            widgetRedbagWithhold.setRightText("- 0" + getString(R.string.money_unit));
        }
    }

    @Override
    public void showIncomeList(List<IncomeInfo> incomeInfoList, boolean success, String msg, boolean hasMore) {
        // The message is not shown here; only the list, success flag and hasMore go to the base
        // list handling.
        onDataLoaded(incomeInfoList, success, hasMore);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only senior accounts open the order detail, passing the row's order number as "id" and 2
        // as "from". Regular rows do nothing on tap.
        List<IncomeInfo> incomeInfoList = adapter.getData();
        if (AccountManager.isSenior()) {
            Router.build("/ui/module/order/detail")
                    .withString("id", incomeInfoList.get(position).getOrderNo())
                    .withInt("from", 2)
                    .navigation();
        }
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        List<IncomeInfo> incomeInfoList = adapter.getData();
        // The position is checked against the current data size and null items are skipped before
        // opening the share path with the product name, order number and link id.
        if (position < incomeInfoList.size()) {
            IncomeInfo incomeInfo = incomeInfoList.get(position);
            if (incomeInfo != null) {
                Router.build("/ui/module/share/path")
                        .withString("name", incomeInfo.getProductName())
                        .withString("no", incomeInfo.getOrderNo())
                        .withString("id", incomeInfo.getLinkId())
                        .navigation();
            }
        }
    }
}
