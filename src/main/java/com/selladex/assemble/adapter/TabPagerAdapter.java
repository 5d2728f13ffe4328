/*
 * Feeds a ViewPager fixed fragments and titles from two parallel arrays. The page count comes from
 * the fragments, so the titles array must be at least as long.
 */
package com.selladex.assemble.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages of a screen's tabs: the fragments and their titles, matched by index.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    private final String[] mTitles;
    private final Fragment[] mFragments;

    public TabPagerAdapter(FragmentManager fm, String[] titles, Fragment[] fragments) {
        super(fm);
        mTitles = titles;
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int i) {
        // The same instance comes back each time; FragmentPagerAdapter asks only when no fragment
        // is attached for that position.
        return mFragments[i];
    }

    @Override
    public int getCount() {
        return mFragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
