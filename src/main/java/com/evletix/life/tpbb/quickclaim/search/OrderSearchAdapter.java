/*
 * Supplies the two search fragments to the ViewPager. Each fragment is created on first request
 * through Router by its route path, then cached in a field so later getItem calls for the same
 * position return the same instance. Page titles are read straight from the array passed to the
 * constructor.
 */
package com.evletix.life.tpbb.quickclaim.search;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.app.base.ui.Router;
import com.evletix.life.tpbb.quickclaim.search.certi.FragmentOrderSearchByCerti;
import com.evletix.life.tpbb.quickclaim.search.name.FragmentOrderSearchByName;

/**
 * 订单查询
 */

public class OrderSearchAdapter extends FragmentPagerAdapter {

    /**
     * There are always two pages: position 0 searches by name and position 1 by certificate.
     * tabTitles needs at least two entries in that order, or getPageTitle throws.
     */
    private static final int PAGE_COUNT = 2;
    private String[] tabTitles;

    private FragmentOrderSearchByCerti certiFragment;//通过证件查询
    private FragmentOrderSearchByName nameFragment;//通过姓名查询

    public OrderSearchAdapter(FragmentManager fm, String[] tabTitles) {
        super(fm);
        this.tabTitles = tabTitles;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 or 1 falls through the switch and returns null.
        Fragment fragment = null;
        switch (position) {
            case 1:
                if (certiFragment == null) {
                    // The cast assumes this route resolves to FragmentOrderSearchByCerti; if
                    // navigate returns null, the field stays null and the lookup is tried again on
                    // the next call.
                    certiFragment = (FragmentOrderSearchByCerti) Router.navigate("/quickclaim/search/certi");
                }
                fragment = certiFragment;
                break;
            case 0:
                if (nameFragment == null) {
                    nameFragment = (FragmentOrderSearchByName) Router.navigate("/quickclaim/search/name");
                }
                fragment = nameFragment;
                break;
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // There is no bounds check, so a position beyond the array's length throws.
        return tabTitles[position];
    }

}
