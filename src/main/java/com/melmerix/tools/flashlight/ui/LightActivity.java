/*
 * Hosts the main screen as three tabs (torch, screen light, more) in a FragmentTabHost, each with
 * an icon, a title and its own fragment. The mFragment, mImage and mTitle arrays are read by the
 * same index, and each title also serves as its tab's tag. onTabChanged matches that tag back to
 * an index to keep mCurIndex. The camera permission is requested on create, and a denial shows a
 * dialog leading to system settings. updateTabTextColor recolours every title after setup and
 * again on each tab change.
 */
package com.melmerix.tools.flashlight.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.selladex.assemble.adapter.PermissionAdapter;
import com.selladex.assemble.customviews.dialog.CustomDialog;
import com.selladex.assemble.utils.LogUtil;
import com.selladex.assemble.utils.PermissionUtils;
import com.selladex.shell.base.BaseActivity;
import com.melmerix.tools.flashlight.R;
import com.melmerix.tools.flashlight.ui.fragment.LightFragment;
import com.melmerix.tools.flashlight.ui.fragment.MoreFragment;
import com.melmerix.tools.flashlight.ui.fragment.ScreenFragment;

public class LightActivity extends BaseActivity implements TabHost.OnTabChangeListener {

    private LightActivity mContext;
    private FragmentTabHost tabhost;
    private FrameLayout realtabcontent;

    /**
     * Index of the tab shown at setup. onTabChanged updates it whenever the user switches tabs.
     */
    private int mCurIndex = 0;
    /**
     * initView loops over this array's length and reads mImage and mTitle at the same index, so
     * all three need matching lengths.
     */
    private Class[] mFragment = {LightFragment.class, ScreenFragment.class, MoreFragment.class};
    private int[] mImage = new int[]{
            R.drawable.iv_light_selector,
            R.drawable.iv_screen_selector,
            R.drawable.iv_more_selector
    };
    /**
     * These titles double as tab tags, so they must stay distinct for onTabChanged to map a tag to
     * exactly one index.
     */
    private String[] mTitle = {"手电筒", "屏幕光", "更多"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light);

        mContext = this;
        showToolbar("手电筒");
        requestPermission();
        initView();
    }

    private void init(){

    }

    private void requestPermission() {
        mPermissionAdapter.requestCameraPermission(new PermissionAdapter.PermissionVerifyCallBack() {
            @Override
            public void onPermissionLost() {
                handlePermissionLost();
            }

            @Override
            public void onPermissionGet() {

            }
        });
    }

    private void handlePermissionLost() {
        new CustomDialog.Builder(this)
                .setCancelable(true)
                .setTitle("权限设置")
                .setMessage("请跳转到设置页面打开相机和闪关灯权限")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        PermissionUtils.jumpPermissionSetting(LightActivity.this);
                    }
                })
                .create()
                .show();
    }

    private void initView() {
        tabhost = findViewById(R.id.tabhost);
        realtabcontent = findViewById(R.id.realtabcontent);
        // setup must run before any addTab call. It names the container in which the selected
        // fragment is placed.
        tabhost.setup(mContext, getSupportFragmentManager(), R.id.realtabcontent);
        tabhost.getTabWidget().setDividerDrawable(null);
        for (int i = 0; i < mFragment.length; i++) {
            // The tag is the title, and the indicator view is built from the icon and title at the
            // same index.
            TabHost.TabSpec spec = tabhost.newTabSpec(mTitle[i]).setIndicator(getTabView(i));
            // No arguments Bundle is passed, so each fragment is created without arguments.
            tabhost.addTab(spec, mFragment[i], null);
        }

         /*
        * TabHost监听事件, 当前指定哪个Tab, 哪个Activity的标签就高亮
        * */
        tabhost.setOnTabChangedListener(this);
        // updateTabTextColor is called directly after this, so the first tab's title is coloured
        // whether or not the change listener fires here.
        tabhost.setCurrentTab(mCurIndex);
        updateTabTextColor(tabhost);
    }

    @Override
    public void onTabChanged(String tabId) {
        LogUtil.d("tabId:" + tabId);
        // Recolours before the empty-tag check, so the highlight follows the current tab even when
        // the tag is empty.
        updateTabTextColor(tabhost);
        if (TextUtils.isEmpty(tabId)) {
            return;
        }
        // Example: tag "屏幕光" matches index 1, so mCurIndex becomes 1. A tag that matches no title
        // leaves mCurIndex unchanged.
        for (int i = 0; i < mTitle.length; i++) {
            if (tabId.equals(mTitle[i])) {
                mCurIndex = i;
            }
        }
    }

    /*
     * 给每一个Tab按钮设置图标, 文字, 和选中时的背景
     * */
    private View getTabView(int index) {
        // Inflated with a null parent; the tab host attaches the view as the indicator.
        View tabView = LayoutInflater.from(this).inflate(R.layout.tab_view, null);//创建viewgroup
        ImageView iv_icon = tabView.findViewById(R.id.iv_icon);
        iv_icon.setImageResource(mImage[index]);
        TextView tv_title = tabView.findViewById(R.id.tv_title);
        tv_title.setText(mTitle[index]);
        return tabView;
    }

    /*
     * 修改选中Tab的字体颜色
     * */
    private void updateTabTextColor(TabHost tabHost) {
        // Every tab widget child is expected to hold a tv_title view, as built by getTabView.
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            TextView tv = tabHost.getTabWidget().getChildAt(i)
                    .findViewById(R.id.tv_title);// 获取文字
            tv.setTextSize(13f);
            if (tabHost.getCurrentTab() == i) {// 判断是否是当前选中的Tab
                tv.setTextColor(getResources().getColor(R.color.tab_light_text_color_selected));
            } else {
                tv.setTextColor(getResources().getColor(R.color.tab_light_text_color));
            }
        }
    }
}
