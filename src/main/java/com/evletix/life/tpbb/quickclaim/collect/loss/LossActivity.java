/*
 * Hosts a tabbed pager of loss fragments inside the collection flow and reports step 0 as
 * selected. Tab titles come from a string array. A page listener records the selected page so that
 * the shared next action is delegated to that page's fragment. The tab strip gets middle dividers.
 */
package com.evletix.life.tpbb.quickclaim.collect.loss;

import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evletix.life.tpbb.quickclaim.R;
import com.evletix.life.tpbb.quickclaim.collect.BaseCollectActivity;
import com.common.library.utils.DensityUtils2;

@Route(path = "/quickclaim/collect/loss")
public class LossActivity extends BaseCollectActivity<LossFragment> {
    private OrderSearchAdapter adapter;
    /**
     * Starts at 0 to match the pager's first page and changes only in onPageSelected.
     */
    private int position = 0;

    @Override
    protected void next() {
        // The next action goes to the fragment on the page the user last selected, so the adapter
        // must return the fragment for that position.
        adapter.getFragment(position).next();
    }

    @Override
    protected int getExtraLayoutResId() {
        return R.layout.activity_order_search;
    }

    @Override
    protected void initView() {
        super.initView();

        String[] titles = getResources().getStringArray(R.array.order_search_tabs);
        adapter = new OrderSearchAdapter(getSupportFragmentManager(), titles);
        ViewPager viewPager = getView(R.id.vp_pager);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LossActivity.this.position = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        TabLayout tabLayout = getView(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);

        // Child 0 of the TabLayout is cast to the LinearLayout holding the tabs. Dividers go only
        // between tabs and are padded by 10dp.
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.tab_middle_divider));
        linearLayout.setDividerPadding(DensityUtils2.dp2px(10.0F));

    }

    @Override
    protected int getSelectedStep() {
        // Reports step 0 as the selected step to the base collection screen.
        return 0;
    }
}
