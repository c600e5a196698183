/*
 * Shows the home screen: a pull-to-refresh list of recommended items, with a paging banner as its
 * header, and a top bar holding a login prompt and a message red dot. initView builds the adapters
 * and layout, then initData subscribes to login, logout and push events, paints the login state
 * and starts the first load through the presenter. The presenter answers through onBannersLoaded,
 * onItemsLoaded, onFailure and onComplete, which fill the two adapters, toggle the empty view and
 * stop the spinner. Lifecycle and visibility callbacks start and stop banner auto-scroll, which
 * runs only when there is more than one banner.
 */
package com.evletix.life.tpbb.ui.module.home;

import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.account.AccountManager;
import com.app.base.account.PushEventCounter;
import com.app.base.account.PushInfoRepository;
import com.app.base.constants.AnalyticsUtil;
import com.app.base.constants.AppConfig;
import com.app.base.data.model.HomeBannerInfo;
import com.app.base.data.model.HomeItemInfo;
import com.app.base.data.model.PushInfo;
import com.app.base.ui.Router;
import com.app.base.ui.base.AppMVPFragment;
import com.app.base.ui.dialog.DialogRewardTips;
import com.app.base.util.LayoutHelper;
import com.app.base.util.MoneyFormatter;
import com.app.base.util.VisibilityHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evletix.life.tpbb.R;
import com.evletix.life.tpbb.ui.module.main.MainActivity;
import com.common.library.event.EventBus;
import com.common.library.ui.adapter.RecyclePagerAdapter;
import com.common.library.ui.mvp.MvpContract;
import com.common.library.ui.widgets.recyclerview.decoration.DividerDecoration;
import com.common.library.utils.BarUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tmall.ultraviewpager.UltraViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered under this router path so other screens can open it by path rather than by class.
 */
@Route(path = "/ui/module/home")
public class FragmentHome extends AppMVPFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemClickListener, HomeContract.View, EventBus.EventCallback,
        RecyclePagerAdapter.OnItemClickListener {
    @BindView(R.id.tv_top_title)
    TextView tvTitle;
    @BindView(R.id.tv_logon_state)
    TextView tvLoginState;
    @BindView(R.id.iv_top_red_dot)
    ImageView ivRedDot;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    /**
     * Empty-state view. When banners exist, its top margin is set to the header height so the
     * header stays visible above it.
     */
    @BindView(R.id.root_for_no_data)
    View ivEmpty;
    /**
     * Inflated once in initView and attached as the list header. Its measured height is read later
     * to offset the empty view.
     */
    private View headerView;
    private UltraViewPager viewPager;
    private HomeListAdapter listAdapter;
    private HomeBannerAdapter bannerAdapter;

    @Override
    protected MvpContract.Presenter createPresenter() {
        // Delegates to newPresenter, so a subclass can supply another presenter by overriding only
        // that method.
        return newPresenter();
    }

    protected HomeContract.Presenter<HomeContract.View> newPresenter() {
        return new HomePresenter(this);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        isVisible =true;
        // 列表
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Dividers are inset on the left and not drawn before the first row.
        DividerDecoration divider = new DividerDecoration.Builder(getContext()).
                setLeftPadding(R.dimen.padding_size_15).
                setHeight(R.dimen.divider_1).
                setColorResource(R.color.default_bg_gray).
                setShowFirst(false).build();
        rvList.addItemDecoration(divider);
        // Inflated against the list's parent so it gets matching layout params, but not attached
        // (false). The list adapter adds it as a header instead.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_for_home_header,(ViewGroup) rvList.getParent(), false);
        viewPager = (UltraViewPager) getView(headerView, R.id.vp_pager);
        viewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        bannerAdapter = new HomeBannerAdapter(getContext(), null);
        bannerAdapter.setOnItemClickListener(this);
        viewPager.setAdapter(bannerAdapter);
        // Looping stays off until startBannerAutoScroll finds more than one banner.
        viewPager.setInfiniteLoop(false);
        // Starts empty; onItemsLoaded fills it. TYPE_DEFAULT gives the first item the recommend
        // badge.
        listAdapter = new HomeListAdapter(getContext(), null);
        listAdapter.setType(HomeListAdapter.TYPE_DEFAULT);
        listAdapter.addHeaderView(headerView);
        listAdapter.setOnItemClickListener(this);
        // Load-more is off, and refresh always asks for type 1, which replaces the list.
        listAdapter.setEnableLoadMore(false);
        listAdapter.bindToRecyclerView(rvList);
        rvList.setAdapter(listAdapter);

        // 刷新
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.default_refresh_color));
        refreshLayout.setOnRefreshListener(this);
        // tool bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View barInset = getView(root, R.id.view_placeholder);
            VisibilityHelper.setVisible(barInset, true);
            int barHeight = BarUtils.getStatusBarHeight(getActivity());
            LayoutHelper.setViewHeight(barInset, barHeight);
        }

        // Test builds show a distinct title in the emphasis colour, so they can be told apart on
        // screen.
        if (AppConfig.isTestBuild) {
            tvTitle.setText(R.string.app_name_for_test);
            tvTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.default_color_emphasize));
        }

    }

    @Override
    protected void initData() {
        super.initData();
        // The subscription is added to the fragment's disposables, so it ends when they are
        // disposed. Tags not listed here never reach onEvent.
        EventBus.getInstance().subscribe(this, disposables, "login_success",
                "logout", "push_event");
        refreshLoginState();
        // setRefreshing(true) does not call onRefresh, so the spinner is shown by hand and refresh
        // is called directly.
        refreshLayout.setRefreshing(true);
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume and onPause pair with onUserVisible and onUserInvisible, so the banner scrolls
        // only while the page is both resumed and shown to the user.
        startBannerAutoScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseBanner();
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        startBannerAutoScroll();
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        pauseBanner();
    }

    @Override
    @OnClick({R.id.tv_logon_state, R.id.iv_top_msg})
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        super.onClick(view);
        int id = view.getId();
        // While logged out, the label opens the login screen. While logged in, it switches to the
        // "my" tab. Each path logs its own analytics event.
        switch (id) {
            case R.id.tv_logon_state:
                if (!AccountManager.isLoggedIn()) {
                    Router.build("/ui/module/account/login").navigation();
                    AnalyticsUtil.trackEvent(getActivity(), "home_login");
                } else {
                    gotoMyTab();
                    AnalyticsUtil.trackEvent(getActivity(), "home_to_tab_my");
                }
                break;
            case R.id.iv_top_msg:
                Router.build("/ui/module/home/msg/list").navigation();
                break;
            default:
                break;
        }
    }

    /**
     * RecyclePagerAdapter.OnItemClickListener
     */
    @Override
    public void onPagerItemClick(RecyclePagerAdapter adapter, View view, int position) {
        // Position must fall inside the banner data. Otherwise the click is dropped, for example
        // when the data was replaced with a shorter list.
        if (null != bannerAdapter && bannerAdapter.getItemCount() > 0
                && bannerAdapter.getItemCount() > position) {
            HomeBannerInfo hbInfo = bannerAdapter.getData().get(position);
            // Banners without a related URL are not clickable. The URL is opened in the web
            // activity and the banner id is tracked.
            if (hbInfo != null && !TextUtils.isEmpty(hbInfo.getRelatedUrl())) {
                StringBuilder sb = new StringBuilder();
                sb.append(hbInfo.getRelatedUrl());
                Router.build("/base/ui/web/activity")
                        .withString("url", sb.toString()).navigation();
                AnalyticsUtil.trackEvent(getActivity(), "home_banner_" + hbInfo.getId());
            }
        }
    }

    /**
     * BaseQuickAdapter.OnItemClickListener
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (null == listAdapter) {
            return;
        }
        // A null item skips navigation. Otherwise the product's id, name and URL are passed to the
        // detail page.
        HomeItemInfo item = listAdapter.getItem(position);
        if (item != null) {
            Router.build("/ui/module/product/detail_web")
                    .withLong("id",item.getId()).withString("name",item.getName()).withString("url",item.getUrl()).navigation();
            // 产品ID
            AnalyticsUtil.trackEvent(getActivity(), "home_recommend_" + item.getId());
        }
    }

    /**
     * SwipeRefreshLayout.OnRefreshListener
     */
    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onEvent(EventBus.Event event) {
        // Login or logout repaints the label and reloads both lists, unless
        // AccountManager.isContinueCounter() is true. push_event only repaints the red dot.
        if (TextUtils.equals("login_success", event.getTag()) ||
                TextUtils.equals("logout", event.getTag())) {
            refreshLoginState();
            if (!AccountManager.isContinueCounter()) {
                refresh();
            }
        } else if (TextUtils.equals("push_event", event.getTag())) {
            updateRedDot();
        }
    }

    @Override
    public void onFailure(int type) {
        // Only an item failure shows the empty view. A banner failure leaves the screen as it is,
        // and onComplete still stops the spinner.
        if (type == HomeContract.View.REQUEST_ITEMS) {
            // The cast requires the empty view's parent to be a FrameLayout. Example: with banners
            // loaded and a header 200px tall, topMargin becomes 200 so the empty view sits under
            // the banner.
            if (headerView != null && bannerAdapter!=null && bannerAdapter.getData()!=null &&
                            bannerAdapter.getData().size() > 0) {
                ((FrameLayout.LayoutParams) ivEmpty.getLayoutParams()).topMargin = headerView.getHeight();
            }
            ivEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onComplete() {
        // Called once per finished request, so the first of the two loads to complete stops the
        // spinner and re-enables pull-to-refresh.
        refreshLayout.setRefreshing(false);
        refreshLayout.setEnabled(true);
    }

    @Override
    public void onBannersLoaded(ArrayList<HomeBannerInfo> banners) {
        if (bannerAdapter != null) {
            bannerAdapter.setNewData(banners);
        }
        // Zero or one banner hides the indicator and stops scrolling. A null list takes the else
        // branch, where startBannerAutoScroll still requires more than one page.
        if (banners != null && banners.size() <= 1) {
            viewPager.disableIndicator();
            pauseBanner();
        } else {
            initIndicator();
            startBannerAutoScroll();
        }
    }

    @Override
    public void onItemsLoaded(ArrayList<HomeItemInfo> items, int type) {
        // Type 1 replaces the list and decides whether the empty view shows. Any other type
        // appends. Example: 20 or more new items call loadMoreComplete, while 7 call
        // loadMoreEnd(true), which ends paging with the end footer hidden.
        if (type == 1) {
            listAdapter.setNewData(items);
            refreshLayout.setRefreshing(false);
            if (items == null || items.size() == 0) {
                if (headerView != null && bannerAdapter!=null && bannerAdapter.getData()!=null &&
                        bannerAdapter.getData().size() > 0) {
                    ((FrameLayout.LayoutParams) ivEmpty.getLayoutParams()).topMargin = headerView.getHeight();
                }
                ivEmpty.setVisibility(View.VISIBLE);
            } else {
                ivEmpty.setVisibility(View.GONE);
            }
        } else {
            if (items != null) {
                listAdapter.addData(items);
            }
            // A null page is treated like a full page, so loading is not marked finished.
            if (items == null || items.size() >= 20) {
                listAdapter.loadMoreComplete();
            } else {
                listAdapter.loadMoreEnd(true);
            }
            refreshLayout.setEnabled(true);
        }
    }

    private void initIndicator() {
        // The indicator is built once and reused on later loads. The 5dp radius is converted to
        // pixels, for example 10px at density 2.
        if (viewPager.getIndicator() == null) {
            viewPager.initIndicator();
            viewPager.getIndicator().setOrientation(UltraViewPager.Orientation.HORIZONTAL);
            viewPager.getIndicator().setFocusColor((getResources().getColor(R.color.default_color_guide)))
                    .setNormalColor(Color.WHITE)
                    .setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));
            viewPager.getIndicator().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            viewPager.getIndicator().setMargin(0, 0, 0, 20);
            viewPager.getIndicator().setIndicatorPadding(20);
            viewPager.getIndicator().build();
        }
    }

    /**
     * 刷新登录态
     */
    private void refreshLoginState() {
        // The bound view is null after unbinding, and onEvent can still call this method, so the
        // early return guards that case.
        if (tvLoginState == null) {
            return;
        }
        if (AccountManager.isLoggedIn()) {
            tvLoginState.setVisibility(View.GONE);
        } else {
            tvLoginState.setVisibility(View.VISIBLE);
            tvLoginState.setText(R.string.home_unlogin);
        }
    }

    /**
     * 统计推送消息数量并刷新小红点
     */
    private void updatePushCount() {
        // Each count is written only when its query returns at least one record. An empty result
        // leaves the earlier count unchanged before the dot is repainted.
        List<PushInfo> pushInfoList = PushInfoRepository.getInstance().
                queryPushInfos(9999, 0);
        if (pushInfoList != null && pushInfoList.size() > 0) {
            PushEventCounter.getInstance().setActiveCount(pushInfoList.size());
        }

        pushInfoList = PushInfoRepository.getInstance().
                queryPushInfos(9998, 0);
        if (pushInfoList != null && pushInfoList.size() > 0) {
            PushEventCounter.getInstance().setPendingCount(pushInfoList.size());
        }

        updateRedDot();
    }

    /**
     * 是否显示小红点
     */
    private void updateRedDot() {
        // The dot shows whenever the shared counter reports any active entry.
        ivRedDot.setVisibility(PushEventCounter.getInstance().hasAnyActive() ? View.VISIBLE : View.GONE);
    }

    private void gotoMyTab() {
        // Tabs switch only when the host is MainActivity. In any other host the call does nothing.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).selectTab(MainActivity.TAB_MY);
        }
    }

    /**
     * Turns off both auto-scroll and looping, so a paused banner neither moves nor wraps.
     */
    private void pauseBanner() {
        if (viewPager != null) {
            viewPager.disableAutoScroll();
            viewPager.setInfiniteLoop(false);
        }
    }

    private void startBannerAutoScroll() {
        // Scrolls every 2000 ms with wrap-around, and only when the adapter holds more than one
        // page.
        if (viewPager != null && bannerAdapter != null && bannerAdapter.getCount() > 1) {
            viewPager.setAutoScroll(2000);
            viewPager.setInfiniteLoop(true);
        }
    }

    /**
     * Fires both requests at once. Items use type 1, so the list is replaced rather than appended.
     */
    private void refresh() {
        ((HomeContract.Presenter) getPresenter()).loadBanners();
        ((HomeContract.Presenter) getPresenter()).loadItems(1);
    }

    /**
     * 打开奖励提示框
     *
     * @param amount 金额
     */
    private void showRewardTips(long amount) {
        // A zero amount shows nothing. Otherwise the amount is formatted as yuan, and tapping the
        // dialog opens the "my" tab.
        if (amount == 0) {
            return;
        }
        DialogRewardTips dlg = new DialogRewardTips(getContext());
        dlg.setRewardTipsListener(new DialogRewardTips.RewardTipsListener() {
            @Override
            public void onClick() {
                gotoMyTab();
            }
        });
        dlg.setContent(MoneyFormatter.formatYuan(Long.valueOf(amount)));
        dlg.show();
    }

}
