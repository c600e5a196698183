/*
 * Pages two LossFragment instances: position 0 searches by name (type 2) and position 1 by
 * certificate number (type 1), with titles from pageTitles. Fragments are created lazily and
 * cached. instantiateItem then overwrites the cache with the instance FragmentPagerAdapter
 * actually attaches, which after a restore can be one the fragment manager kept instead of a new
 * one.
 */
package com.evletix.life.tpbb.quickclaim.collect.loss;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

public class OrderSearchAdapter extends FragmentPagerAdapter {

    private static final int PAGE_COUNT = 2;

    private String[] pageTitles;
    private LossFragment certiFragment;
    private LossFragment nameFragment;

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        if (position == 0) {
            nameFragment = (LossFragment) item;
        } else if (position == 1) {
            certiFragment = (LossFragment) item;
        }
        return item;
    }

    public LossFragment getFragment(int position) {
        switch (position) {
            case 0:
                if (nameFragment == null) {
                    nameFragment = LossFragment.newInstance(2);
                }
                return nameFragment;
            case 1:
                if (certiFragment == null) {
                    certiFragment = LossFragment.newInstance(1);
                }
                return certiFragment;
            default:
                // Any position other than 0 or 1 yields null.
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // pageTitles needs at least PAGE_COUNT entries, or this throws.
        return pageTitles[position];
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    public OrderSearchAdapter(FragmentManager fragmentManager, String[] pageTitles) {
        super(fragmentManager);
        this.pageTitles = pageTitles;
    }
}
