/*
 * Hosts the order-search screen, where a ViewPager is filled by OrderSearchAdapter using tab
 * titles from a string array and then linked to a TabLayout. The tab strip gets a divider between
 * tabs, inset by 10dp. The activity subscribes to the "submit_success" event and closes itself
 * when that event arrives.
 */
package com.evletix.life.tpbb.quickclaim.search;

import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.ui.base.AppBaseActivity;
import com.evletix.life.tpbb.quickclaim.R;
import com.common.library.event.EventBus;
import com.common.library.utils.DensityUtils;

@Route(path = "/quickclaim/search")
public class OrderSearchActivity extends AppBaseActivity implements EventBus.EventCallback {

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_order_search;
    }

    @Override
    protected void initView() {
        super.initView();

        /**设置Adapter*/
        String[] tabs = getResources().getStringArray(R.array.order_search_tabs);
        OrderSearchAdapter adapter = new OrderSearchAdapter(getSupportFragmentManager(), tabs);
        ViewPager vpPager = getView(R.id.vp_pager);
        // The adapter must be set before setupWithViewPager below, because the tabs are built from
        // the adapter's page titles.
        vpPager.setAdapter(adapter);

        /**设置TabLayout*/
        final TabLayout tabLayout = getView(R.id.tab_layout);
        tabLayout.setupWithViewPager(vpPager);
        // This cast assumes the TabLayout's first child is the LinearLayout that holds the tab
        // views; the divider settings below apply to that strip.
        LinearLayout llContainer = (LinearLayout) tabLayout.getChildAt(0);
        llContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.tab_middle_divider);
        llContainer.setDividerDrawable(drawable);
        llContainer.setDividerPadding(DensityUtils.dp2px(10));
    }

    @Override
    protected void initData() {
        super.initData();

        // The subscription passes disposables along with the tag, and onEvent checks the same tag
        // string, so the two must stay identical.
        EventBus.getInstance().subscribe(this, disposables, "submit_success");
    }

    @Override
    public void onEvent(EventBus.Event message) {
        // Once the activity is finishing, or if the message is null, the event is ignored so that
        // finish is not called twice.
        if (isFinishing() || message == null) return;
        if (TextUtils.equals(message.getTag(), "submit_success")) {
            finish();
        }
    }
}
