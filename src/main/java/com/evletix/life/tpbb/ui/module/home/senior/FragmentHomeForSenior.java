/*
 * Builds the senior-customer home screen: a pull-to-refresh list of long-term insurance products
 * whose header holds a banner pager and a three-column grid of shortcut buttons. Views are set up
 * in initView, and initData then starts the first load by asking the HomeSeniorPresenter for
 * banners, products and sign ways. Results come back through the SeniorView callbacks, which fill
 * the adapters and stop the refresh spinner. Tapping a product first submits its sign way, and
 * showSubmitResult later opens a page for the product that was remembered in selectedPosition.
 * Login and logout events reset the presenter's caches and reload.
 */
package com.evletix.life.tpbb.ui.module.home.senior;

import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.account.AccountManager;
import com.app.base.constants.AppConfig;
import com.app.base.data.enums.EAgentCategory;
import com.app.base.data.enums.EAgentOrgan;
import com.app.base.data.model.HomeBannerInfo;
import com.app.base.data.model.HomeHeaderFuncItem;
import com.app.base.data.model.HomeItemInfo;
import com.app.base.ui.Router;
import com.app.base.ui.base.AppMVPFragment;
import com.app.base.ui.dialog.LoadingDialog;
import com.app.base.util.LayoutHelper;
import com.app.base.util.VisibilityHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evletix.life.tpbb.R;
import com.evletix.life.tpbb.ui.module.home.HomeBannerAdapter;
import com.common.library.event.EventBus;
import com.common.library.ui.adapter.RecyclePagerAdapter;
import com.common.library.ui.mvp.MvpContract;
import com.common.library.ui.widgets.recyclerview.decoration.DividerDecoration;
import com.common.library.utils.BarUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tmall.ultraviewpager.UltraViewPager;

import java.util.ArrayList;

/**
 * 主页（高龄客户）
 */
@Route(path = "/ui/module/home/senior")
public class FragmentHomeForSenior extends AppMVPFragment
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener,
        HomeSeniorContract.SeniorView,
        EventBus.EventCallback, RecyclePagerAdapter.OnItemClickListener {

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    /**
     * Held in a field so that showItems can remove it and add it again after a refresh.
     */
    private DividerDecoration divider;

    private UltraViewPager viewPager;
    private HomeBannerAdapter bannerAdapter;
    private HomeSeniorListAdapter listAdapter;

    /**
     * 顶部标题
     */
    @BindView(R.id.tv_top_title)
    TextView tvTitle;

    /**
     * Data index of the last tapped product. It is -1 until the first tap, and showSubmitResult
     * reads the item at this index.
     */
    private int selectedPosition = -1;

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_home_for_senior;
    }

    @Override
    protected MvpContract.Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * A protected factory, so a subclass can supply a different presenter that still targets this
     * view.
     */
    protected HomeSeniorContract.Presenter<HomeSeniorContract.SeniorView> newPresenter() {
        return new HomeSeniorPresenter(this);
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        isVisible = true;
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));

        // Draws a 1-unit gray line between product rows, inset from the left. No line is drawn
        // above the first row.
        divider = new DividerDecoration.Builder(getContext())
                .setLeftPadding(R.dimen.padding_size_15)
                .setHeight(R.dimen.divider_1)
                .setColorResource(R.color.default_bg_gray)
                .setShowFirst(false)
                .build();
        rvList.addItemDecoration(divider);

        // The parent is passed only so the header gets matching layout params; with attachToRoot
        // false it is added later by listAdapter.addHeaderView.
        View headerView = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_for_senior_home_header, (ViewGroup) rvList.getParent(), false);
        viewPager = getView(headerView, R.id.vp_pager);
        viewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        bannerAdapter = new HomeBannerAdapter(getContext(), null);
        bannerAdapter.setOnItemClickListener(this);
        viewPager.setAdapter(bannerAdapter);
        // Looping stays off until startAutoScroll finds more than one banner.
        viewPager.setInfiniteLoop(false);

        listAdapter = new HomeSeniorListAdapter(getContext(), null);
        listAdapter.addHeaderView(headerView);
        listAdapter.setOnItemClickListener(this);
        // Load-more is off, so the list is normally filled only through TYPE_REFRESH loads.
        listAdapter.setEnableLoadMore(false);
        listAdapter.bindToRecyclerView(rvList);
        rvList.setAdapter(listAdapter);

        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.default_refresh_color));
        refreshLayout.setOnRefreshListener(this);

        // 初始化列表头部功能选项列表
        RecyclerView headerList = getView(headerView, R.id.rv_header_list);
        // Three columns, so the six shortcut items from createHeaderFuncItems fill two rows.
        headerList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        HomeSeniorHeaderFuncAdapter adapter = new HomeSeniorHeaderFuncAdapter(createHeaderFuncItems());
        headerList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position belongs to the header grid's own adapter, not to listAdapter, so
                // the item is read from the adapter passed in.
                onHeaderFuncClick((HomeHeaderFuncItem) ((HomeSeniorHeaderFuncAdapter) adapter).getItem(position));
            }
        });

        // From API 19 upward, a placeholder view is shown and made as tall as the status bar,
        // reserving that space at the top of the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View placeholderView = getView(v, R.id.view_placeholder);
            VisibilityHelper.setVisible(placeholderView, true);
            LayoutHelper.setViewHeight(placeholderView, BarUtils.getStatusBarHeight(getActivity()));
        }
        // In test builds the top title shows the test app name in the emphasis color, so the build
        // type is visible on screen.
        if (AppConfig.isTestBuild) {
            tvTitle.setText(R.string.app_name_for_test);
            tvTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.default_color_emphasize));
        }
    }

    @Override
    protected void initListener(View v) {
        super.initListener(v);
        // The message icon uses this fragment's onClick, which opens the push message list.
        getView(v, R.id.iv_top_msg).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Subscribes to the login_success and logout tags and registers the subscription in
        // disposables; onEvent handles both tags.
        EventBus.getInstance().subscribe(this, disposables, "login_success", "logout");
        // Shows the spinner before the first load. finishRefresh hides it when showBanners or
        // showItems responds, whichever comes first.
        refreshLayout.setRefreshing(true);
        refresh();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Reports the click to the analytics helper before any routing.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_top_msg) {
            Router.navigate("/push/msg/list");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-scroll is tied to the lifecycle: resume and becoming visible start it, while pause
        // and becoming invisible stop it.
        startAutoScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopAutoScroll();
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        startAutoScroll();
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        stopAutoScroll();
    }

    @Override
    public void onPagerItemClick(RecyclePagerAdapter adapter, View view, int position) {
        if (bannerAdapter != null) {
            // The position indexes the banner adapter's data directly. A banner is routed only
            // when it has a non-empty related URL, which is passed to the shop page as "url".
            HomeBannerInfo bannerInfo = bannerAdapter.getData().get(position);
            if (bannerInfo != null && !TextUtils.isEmpty(bannerInfo.getRelatedUrl())) {
                Router.build("/ui/module/wechat_shop").withString("url", bannerInfo.getRelatedUrl()).navigation();
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (listAdapter == null) {
            return;
        }
        HomeItemInfo item = (HomeItemInfo) listAdapter.getItem(position);
        if (item == null) {
            return;
        }
        // The position is stored before submitting because the result arrives later in
        // showSubmitResult, which uses it to find the product.
        selectedPosition = position;
        ((HomeSeniorContract.Presenter) getPresenter()).submitSignWay(item.getId());
    }

    @Override
    public void onRefresh() {
        // Asks the presenter for banners, a TYPE_REFRESH product load and sign ways. The first two
        // may be served from cache when the presenter decides a refresh is not yet due.
        refresh();
    }

    @Override
    public void onEvent(EventBus.Event event) {
        // Events that arrive after the fragment has finished are dropped.
        if (isFinished()) {
            return;
        }
        if (TextUtils.equals("login_success", event.getTag())
                || TextUtils.equals("logout", event.getTag())
                ) {
            ((HomeSeniorContract.Presenter) getPresenter()).reset();
            // The caches are reset on both login and logout, but the screen reloads only when the
            // current account is a senior one.
            if (AccountManager.isSenior()) {
                refresh();
            }
        }
    }

    @Override
    public void onFailure(int code) {

    }

    @Override
    public void showBanners(ArrayList<HomeBannerInfo> banners) {
        if (bannerAdapter != null) {
            bannerAdapter.setNewData(banners);
        }
        // One banner or fewer hides the indicator and stops scrolling. A null list goes to the
        // else branch, where the indicator is still built but startAutoScroll will not start.
        if (banners != null && banners.size() <= 1) {
            viewPager.disableIndicator();
            stopAutoScroll();
        } else {
            // Three banners, for example, build the indicator once and start a 2000 ms auto-scroll
            // with looping.
            initIndicator();
            startAutoScroll();
        }
        finishRefresh();
    }

    @Override
    public void showItems(ArrayList<HomeItemInfo> items, int loadType) {
        if (loadType == TYPE_REFRESH) {
            if (items != null && items.size() > 0) {
                // Removing the divider before adding it keeps exactly one copy attached, no matter
                // how many refreshes run.
                rvList.removeItemDecoration(divider);
                rvList.addItemDecoration(divider);
            }
            listAdapter.setNewData(items);
        } else {
            if (items != null) {
                listAdapter.addData(items);
            }
            // A page of fewer than 20 items ends load-more. For example, 12 items ends it, while
            // 20 items or a null list completes the load so more can follow.
            if (items != null && items.size() < 20) {
                listAdapter.loadMoreEnd(true);
            } else {
                listAdapter.loadMoreComplete();
            }
        }
        finishRefresh();
    }

    @Override
    public void showSubmitResult(boolean success) {
        if (success) {
            // This uses the position saved in onItemClick, so a refresh between the tap and the
            // result can resolve to a different product.
            HomeItemInfo info = (HomeItemInfo) listAdapter.getItem(selectedPosition);
            if (info != null) {
                if (info.isSaleInH5()) {
                    Router.build("/longinsurance/propaganda")
                            .withStringArrayList("list_info", info.getH5Description())
                            .withString("name", info.getShortName())
                            .withLong("id", info.getId())
                            .navigation();
                } else {
                    // Products not sold through H5 go to the questionnaire start page for the
                    // ChongQing agent organ, and to the holder/insured basic info page for every
                    // other organ.
                    if (AccountManager.isAgentOrgan(EAgentOrgan.ChongQing.getCode())) {
                        Router.build("/longinsurance/questionnaire/start")
                                .withLong("id", info.getId())
                                .navigation();
                    } else {
                        Router.build("/longinsurance/holder_insured_basic")
                                .withLong("id", info.getId())
                                .navigation();
                    }
                }
            }
        }
    }

    @Override
    public void showSignWays(ArrayList<Integer> signWays) {
        if (listAdapter != null) {
            listAdapter.setSignTypes(signWays);
        }
    }

    @Override
    public void navigateToPreservation(boolean hasRight) {
        if (hasRight) {
            Router.build("/ui/module/preservation")
                    .navigation();
        }
    }

    @Override
    public void navigateToProspectus(String id) {
        if (!TextUtils.isEmpty(id)) {
            Router.build("/plan/product/Prospectus")
                    .withString("id", id)
                    .withString("title", getString(R.string.home_func_item_plan))
                    .navigation();
        }
    }

    @Override
    public LoadingDialog createLoadingDialog() {
        // The user can dismiss the dialog with Back, but a touch outside it does not close it.
        LoadingDialog dialog = new LoadingDialog(getActivity(), getString(R.string.loading_text));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 页面数据刷新
     */
    private void refresh() {
        ((HomeSeniorContract.Presenter) getPresenter()).loadBanners();
        ((HomeSeniorContract.Presenter) getPresenter()).loadItems(TYPE_REFRESH);
        ((HomeSeniorContract.Presenter) getPresenter()).loadSignWays();
    }

    private void initIndicator() {
        // The indicator is built only once. Later calls, such as repeated showBanners, reuse it.
        if (viewPager.getIndicator() == null) {
            viewPager.initIndicator();
            viewPager.getIndicator()
                    .setOrientation(UltraViewPager.Orientation.HORIZONTAL);
            // The radius is 5 dp converted to pixels; on a screen with density 3.0 this gives 15
            // px.
            viewPager.getIndicator()
                    .setFocusColor(getResources().getColor(R.color.default_color_guide))
                    .setNormalColor(Color.WHITE)
                    .setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));
            viewPager.getIndicator()
                    .setGravity(Gravity.BOTTOM | Gravity.CENTER);
            viewPager.getIndicator()
                    .setMargin(0, 0, 0, 20);
            viewPager.getIndicator().setIndicatorPadding(20);
            viewPager.getIndicator().build();
        }
    }

    /**
     * 停止自动滚动
     */
    private void stopAutoScroll() {
        if (viewPager != null) {
            // Looping is turned off together with auto-scroll, so a stopped pager does not wrap
            // around.
            viewPager.disableAutoScroll();
            viewPager.setInfiniteLoop(false);
        }
    }

    /**
     * 开启自动滚动
     */
    private void startAutoScroll() {
        if (viewPager != null && bannerAdapter != null && bannerAdapter.getCount() > 1) {
            // Banners advance every 2000 ms, but only when the adapter holds more than one page.
            viewPager.setAutoScroll(2000);
            viewPager.setInfiniteLoop(true);
        }
    }

    private void finishRefresh() {
        // The layout is enabled again so the user can pull to refresh after any load finishes.
        refreshLayout.setRefreshing(false);
        refreshLayout.setEnabled(true);
    }

    private ArrayList<HomeHeaderFuncItem> createHeaderFuncItems() {
        // 微店
        // 计划书
        // 长险订单
        // 移动理赔
        // 移动保全
        // 敬请期待
        ArrayList<HomeHeaderFuncItem> items = new ArrayList<>(6);
        // The first argument is the type that onHeaderFuncClick switches on. Types 1 to 5 each map
        // to an action.
        items.add(new HomeHeaderFuncItem(1, R.mipmap.icon_home_func_wechat_shop, "微店"));
        items.add(new HomeHeaderFuncItem(2, R.mipmap.icon_home_func_plan_book, "计划书"));
        items.add(new HomeHeaderFuncItem(3, R.mipmap.icon_home_func_long_insurance_order_list, "长险订单"));
        items.add(new HomeHeaderFuncItem(4, R.mipmap.icon_home_func_mobile_claim, "移动理赔"));
        items.add(new HomeHeaderFuncItem(5, R.mipmap.icon_home_func_mobile_preservation, "移动保全"));
        // Type -1 marks the placeholder tile and falls into the switch's default branch.
        items.add(new HomeHeaderFuncItem(-1, R.mipmap.icon_home_func_other, "敬请期待"));
        return items;
    }

    private void onHeaderFuncClick(HomeHeaderFuncItem item) {
        if (item == null) {
            return;
        }
        // The cases dispatch on the item type, not on its position in the grid.
        switch (item.getType()) {
            case 1:
                Router.navigate("/ui/module/wechat_shop");
                break;
            case 2:
                // An empty agent category is treated as a data error, and the user is asked to log
                // in again.
                String agentCategory = AccountManager.getAgentCategory();
                if (TextUtils.isEmpty(agentCategory)) {
                    toast("数据错误,请重新登录!");
                    return;
                }
                // Only the PERSONAL, CPCC and FWXX agent categories reach the presenter call.
                // Every other category gets a not-available toast.
                if (agentCategory.equals(EAgentCategory.PERSONAL.getCategory())
                        || agentCategory.equals(EAgentCategory.CPCC.getCategory())
                        || agentCategory.equals(EAgentCategory.FWXX.getCategory())) {
                    ((HomeSeniorContract.Presenter) getPresenter()).addPushAlias();
                } else {
                    toast("您所在的渠道暂未开通此功能");
                }
                break;
            case 3:
                Router.build("/longinsurance/order/list").navigation();
                break;
            case 4:
                Router.build("/quickclaim/settlement").navigation();
                break;
            // The presenter checks preservation access and calls navigateToPreservation with the
            // result.
            case 5:
                ((HomeSeniorContract.Presenter) getPresenter()).checkPreservation();
                break;
            default:
                if (AppConfig.isTestBuild) {
                } else {
                }
                break;
        }
    }
}
