/*
 * Supplies three fixed local-media pages (video, image, audio fragments) to a ViewPager and labels
 * the matching tabs; mTitles and mFragments are paired by index, so their order must stay in step.
 */
package com.melmerix.tools.tvprojector.ui.adapter;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melmerix.tools.tvprojector.ui.fragment.localscreen.LocalAudioFragment;
import com.melmerix.tools.tvprojector.ui.fragment.localscreen.LocalImageFragment;
import com.melmerix.tools.tvprojector.ui.fragment.localscreen.LocalVideoFragment;

public class LocalScreenFragmentPagerAdapter extends FragmentPagerAdapter {
    public String[] mTitles = {"视频", "图片", "音乐"};

    /**
     * Created once with the adapter, and getItem returns these same instances for the adapter's
     * whole life.
     */
    private Fragment[] mFragments = new Fragment[]{
            new LocalVideoFragment(),
            new LocalImageFragment(),
            new LocalAudioFragment()
    };

    public LocalScreenFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setTitle(TabLayout tabLayout) {
        for (int i = 0; i < mTitles.length; i++) {
            // getTabAt must return a tab for each title, so this has to run after the TabLayout
            // already holds its tabs.
            tabLayout.getTabAt(i).setText(mTitles[i]);
        }
    }

    @Override
    public Fragment getItem(int i) {
        return mFragments[i];
    }

    @Override
    public int getCount() {
        return mFragments.length;
    }

}
