/*
 * Hosts the local-media tab screen: it inflates its layout once, attaches a
 * LocalScreenFragmentPagerAdapter to the ViewPager, draws dividers between the tabs, and links
 * tabs to pages before titling them.
 */
package com.melmerix.tools.tvprojector.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melmerix.tools.tvprojector.R;
import com.melmerix.tools.tvprojector.ui.adapter.LocalScreenFragmentPagerAdapter;

public class LocalScreenFragment extends Fragment {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private LocalScreenFragmentPagerAdapter mFragmentPagerAdapter;

    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is cached, so later onCreateView calls return the same view and initView
        // runs only on the first inflate.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_local_screen, container, false);
            initView();
        }
        return mRootView;
    }

    private void initView() {
        mViewPager = mRootView.findViewById(R.id.viewPager);
        mFragmentPagerAdapter = new LocalScreenFragmentPagerAdapter(getActivity().getSupportFragmentManager());
        mViewPager.setAdapter(mFragmentPagerAdapter);
        mTabLayout = mRootView.findViewById(R.id.tabLayout);
        // The cast assumes the TabLayout's first child is a LinearLayout holding the tab views;
        // the middle-divider mode draws the drawable only between neighbouring tabs, not at either
        // end.
        LinearLayout linearLayout = (LinearLayout) mTabLayout.getChildAt(0);
        //设置分割线的属性
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(getContext(), R.drawable.line_tablayout_divider_vertical));
        mTabLayout.setupWithViewPager(mViewPager);
        // Must follow setupWithViewPager, which creates the tabs from the adapter; setTitle then
        // overwrites their text from mTitles.
        mFragmentPagerAdapter.setTitle(mTabLayout);
    }


}
