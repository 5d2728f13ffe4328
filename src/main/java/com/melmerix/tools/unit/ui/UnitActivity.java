/*
 * Hosts the length and area converters as two swipeable tabs; the tab strip takes its titles from
 * the pager's adapter.
 */
package com.melmerix.tools.unit.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.melmerix.tools.unit.R;
import com.melmerix.tools.unit.ui.fragment.AreaFragment;
import com.melmerix.tools.unit.ui.fragment.LengthFragment;
import com.selladex.assemble.adapter.TabPagerAdapter;
import com.selladex.shell.base.BaseActivity;

/**
 * The unit converter: length and area, one tab each.
 */
public class UnitActivity extends BaseActivity {
    /**
     * Matched to mFragments by index; the two arrays must have equal length.
     */
    private final String[] mTitles = {"长度", "面积"};
    private final Fragment[] mFragments = {new LengthFragment(), new AreaFragment()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit);
        showToolbar("单位转换");
        ViewPager viewPager = findViewById(R.id.viewPager);
        // Calling setupWithViewPager after the adapter is set builds one tab per page from its
        // titles.
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), mTitles, mFragments));
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
    }
}
