/*
 * Lists the TVs that DlanManager finds, lets the user pick one, and hosts five casting tabs.
 * onCreate publishes this phone's file server address in the static mIP. It then registers a
 * listener that refreshes the device list, initialises DlanManager and binds the Cling UPnP
 * service with DlanManager's connection. onDestroy undoes these in order: the listener, then the
 * binding, then DlanManager's state. A tapped device becomes DlanManager's selected device.
 */
package com.melmerix.tools.tvprojector.ui;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.View;

import com.melmerix.tools.tvprojector.R;
import com.melmerix.tools.tvprojector.dlan.DlanManager;
import com.melmerix.tools.tvprojector.dlan.dms.JettyResourceServer;
import com.melmerix.tools.tvprojector.ui.adapter.ConnectRecycleAdapter;
import com.melmerix.tools.tvprojector.ui.fragment.LocalScreenFragment;
import com.melmerix.tools.tvprojector.ui.fragment.MirrorScreenFragment;
import com.melmerix.tools.tvprojector.ui.fragment.MyFragment;
import com.melmerix.tools.tvprojector.ui.fragment.RemoteControlFragment;
import com.melmerix.tools.tvprojector.ui.fragment.VideoResFragment;
import com.selladex.assemble.adapter.TabPagerAdapter;
import com.selladex.assemble.utils.ToastUtil;
import com.selladex.shell.base.BaseActivity;

import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.fourthline.cling.model.meta.Device;

import java.util.List;

/**
 * The TV projector: the TVs found on the network, one of which is chosen, and the ways to cast to
 * it, one tab each.
 */
public class TvProjectorActivity extends BaseActivity {
    /**
     * This phone's file server, "http://" + Wi-Fi address + ":" + port; a file's path follows.
     */
    public static String mIP;

    /**
     * Kept in a field so that onDestroy removes the same listener instance that onCreate added.
     */
    private DlanManager.DeviceChangedListener mDeviceChangedListener;

    /**
     * Titles and fragments are paired by index in TabPagerAdapter, so both arrays must keep the
     * same length and order.
     */
    private final String[] mTitles = {"网络视频", "本地投屏", "镜像投屏", "遥控器", "我的"};
    private final Fragment[] mFragments = {new VideoResFragment(), new LocalScreenFragment(),
            new MirrorScreenFragment(), new RemoteControlFragment(), new MyFragment()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_projector);
        showToolbar("投屏助手");
        // The application context is used to fetch WifiManager, so the service does not hold on to
        // this activity.
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mIP = "http://" + Formatter.formatIpAddress(wifi.getConnectionInfo().getIpAddress()) + ":" + JettyResourceServer.PORT;

        final ConnectRecycleAdapter adapter = new ConnectRecycleAdapter(this);
        adapter.setOnItemClickListener(new ConnectRecycleAdapter.OnItemClickListener() {
            @Override
            public void onClickItem(int position, View itemView, Device dev) {
                // The choice is only stored in DlanManager; no connection is checked here.
                DlanManager.getInst().setSelectedDevice(dev);
                ToastUtil.showCenter("已连接 " + dev.getDetails().getFriendlyName());
            }
        });
        RecyclerView devices = findViewById(R.id.rv_devices);
        devices.setLayoutManager(new LinearLayoutManager(this));
        devices.setAdapter(adapter);
        mDeviceChangedListener = new DlanManager.DeviceChangedListener() {
            @Override
            public void onDeviceChanged(List<Device> list) {
                adapter.getDataList().clear();
                adapter.getDataList().addAll(list);
                adapter.notifyDataSetChanged();
            }
        };
        DlanManager.getInst().addDeviceChangedListener(mDeviceChangedListener);
        DlanManager.getInst().initConnection(this);
        // BIND_AUTO_CREATE starts the service if needed. The same ServiceConnection object from
        // DlanManager must be handed to unbindService in onDestroy.
        bindService(new Intent(this, AndroidUpnpServiceImpl.class), DlanManager.getInst().getServiceConnection(),
                Context.BIND_AUTO_CREATE);

        ViewPager viewPager = findViewById(R.id.vp_screens);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), mTitles, mFragments));
        ((TabLayout) findViewById(R.id.tl_screens)).setupWithViewPager(viewPager);
    }

    @Override
    protected void onDestroy() {
        // The listener is removed first so that device updates stop reaching this destroyed
        // activity's adapter.
        DlanManager.getInst().removeDeviceChangedListener(mDeviceChangedListener);
        unbindService(DlanManager.getInst().getServiceConnection());
        // Runs after unbinding, once the service connection is released.
        DlanManager.getInst().clear();
        super.onDestroy();
    }
}
