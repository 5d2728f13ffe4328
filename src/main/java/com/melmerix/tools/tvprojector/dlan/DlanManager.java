/*
 * Holds process-wide DLNA state behind one lazily created singleton. initServer runs a Jetty
 * resource server on a thread pool, and initConnection prepares the service connection. When that
 * connection binds, it registers a local MediaServer, listens for renderers and starts a search.
 * Registry callbacks keep a device list and notify listeners on the Handler's thread. Playback
 * calls pass through check(), which builds one DlanController for the selected device and forwards
 * each command to it.
 */
package com.melmerix.tools.tvprojector.dlan;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.selladex.assemble.utils.LogUtil;
import com.selladex.assemble.utils.ToastUtil;
import com.melmerix.tools.tvprojector.dlan.dms.JettyResourceServer;
import com.melmerix.tools.tvprojector.dlan.dms.MediaServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.registry.DefaultRegistryListener;
import org.fourthline.cling.registry.Registry;

public class DlanManager implements IControl {
    /**
     * A plain list, read inside the posted runnable. It should be changed on that same thread.
     */
    List<DeviceChangedListener> mDeviceChangedListeners = new ArrayList<>();
    /**
     * The no-argument Handler binds to the looper of the thread that creates the singleton, which
     * is the main thread when the Application first calls getInst.
     */
    private Handler mHandler = new Handler();
    private ServiceConnection mServiceConnection;
    private MediaServer mMediaServer;
    private AndroidUpnpService mAndroidUpnpService;
    private BrowseRegistryListener mBrowseRegistryListener;
    private JettyResourceServer mJettyResourceServer;
    private ControlPoint mControlPoint;
    private List<Device> mDeviceList = new CopyOnWriteArrayList<>();
    private Device mSelectedDevice;
    private DlanController mController;
    private ExecutorService mThreadPool;

    /**
     * The holder class is loaded on the first getInst call, so the instance is built lazily and
     * exactly once.
     */
    static class InstanceHolder {
        public static final DlanManager instance = new DlanManager();
    }

    private DlanManager() {
    }

    public static DlanManager getInst() {
        return InstanceHolder.instance;
    }

    public void initServer() {
        try {
            // A new pool and server are created on every call, and any error is logged rather than
            // thrown.
            mThreadPool = Executors.newCachedThreadPool();
            mJettyResourceServer = new JettyResourceServer();
            mThreadPool.execute(mJettyResourceServer);
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil.e("JettyResourceServer error " + e.getMessage());
        }
    }

    /**
     * Safe to call before initServer because of the null checks. shutdown lets running tasks
     * finish instead of interrupting them.
     */
    public void shutdownServer() {
        if (mJettyResourceServer != null) {
            mJettyResourceServer.stopIfRunning();
        }
        if (mThreadPool != null) {
            mThreadPool.shutdown();
        }
    }

    /**
     * Only builds the callback object. Nothing happens until the caller binds a service with
     * getServiceConnection.
     */
    public void initConnection(final Context context) {
        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                LogUtil.d("onServiceConnected");

                mAndroidUpnpService = (AndroidUpnpService) service;

                // Getting ready for future device advertisements
                // 开启本机媒体服务器，让其他系统媒体服务器能访问到这台机器的服务

                if (mMediaServer == null) {
                    // The local media server is registered first. The listener is added before
                    // search() so that every reply reaches it. After clear(), mMediaServer is null
                    // again, so the next connection rebuilds all of this.
                    try {
                        mMediaServer = new MediaServer(context.getApplicationContext());
                        mAndroidUpnpService.getRegistry().addDevice(mMediaServer.getDevice());
                        mBrowseRegistryListener = new BrowseRegistryListener();
                        mAndroidUpnpService.getRegistry().addListener(mBrowseRegistryListener);
                        mControlPoint = mAndroidUpnpService.getControlPoint();
                        mControlPoint.search();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                LogUtil.d("onServiceDisconnected");
            }
        };
    }

    /**
     * Another device drops the controller, so check() builds one for the new device.
     */
    public void setSelectedDevice(Device selectedDevice) {
        if (selectedDevice != mSelectedDevice) {
            mController = null;
        }
        mSelectedDevice = selectedDevice;
    }

    public Device getSelectedDevice() {
        return mSelectedDevice;
    }

    public ServiceConnection getServiceConnection() {
        return mServiceConnection;
    }

    public class BrowseRegistryListener extends DefaultRegistryListener {

        @Override
        public void deviceAdded(final Registry registry, final Device device) {
            super.deviceAdded(registry, device);
            // Only devices whose type is MediaRenderer are kept, yet listeners are notified for
            // every added device.
            if (!mDeviceList.contains(device) && "MediaRenderer".equals(device.getType().getType())) {
                mDeviceList.add(device);
            }
            onDeviceChanged();
        }

        @Override
        public void deviceRemoved(final Registry registry, final Device device) {
            super.deviceRemoved(registry, device);
            mDeviceList.remove(device);
            onDeviceChanged();
        }
    }

    /**
     * Returns the live list, not a copy, so it changes as devices come and go. The registry's
     * threads change it while the main thread reads it, so each change copies the list.
     */
    public List<Device> getDeviceList() {
        return mDeviceList;
    }

    /**
     * The value is passed to the control point's search. It needs a connected service first, since
     * mControlPoint is null before then and after clear().
     */
    public void search(int value) {
        mControlPoint.search(value);
    }

    /**
     * True once any device is selected; it says nothing about whether that device is still
     * reachable.
     */
    public boolean isConnected() {
        if (mSelectedDevice != null) {
            return true;
        }
        return false;
    }

    public interface DeviceChangedListener {
        void onDeviceChanged(List<Device> list);
    }

    public void addDeviceChangedListener(DeviceChangedListener listener) {
        mDeviceChangedListeners.add(listener);
    }

    public void removeDeviceChangedListener(DeviceChangedListener listener) {
        mDeviceChangedListeners.remove(listener);
    }

    /**
     * Registry callbacks arrive on library threads, so listener calls are moved onto the Handler's
     * thread. Each listener gets the live list rather than a snapshot.
     */
    private void onDeviceChanged() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DeviceChangedListener listener : mDeviceChangedListeners) {
                    listener.onDeviceChanged(mDeviceList);
                }
            }
        });
    }

    public void play(String displayUrl, int dlanType) {
        // Resumes only when the last confirmed state is PAUSE. Any other state, including ERROR or
        // STOP, loads the url again from scratch.
        if (check()) {
            if (mController.getCurState() == DlanController.PAUSE)
                play();
            else
                playNew(displayUrl, dlanType);
        } else {
            LogUtil.d("playNew failed, controller is null ");
        }
    }

    @Override
    public void playNew(String displayUrl, int dlanType) {
        // An empty url shows a toast and stops here, before check() can create a controller.
        if (TextUtils.isEmpty(displayUrl)) {
            ToastUtil.showCenter("片源不能为空");
            return;
        }
        if (check()) {
            mController.playNew(displayUrl, dlanType);
        } else {
            LogUtil.d("playNew failed, controller is null ");
        }
    }

    @Override
    public void play() {
        if (check()) {
            mController.play();
        } else {
            LogUtil.d("play failed, controller is null ");
        }
    }

    @Override
    public void pause() {
        if (check()) {
            mController.pause();
        } else {
            LogUtil.d("pause failed, controller is null ");
        }
    }

    @Override
    public void stop() {
        if (check()) {
            mController.stop();
        } else {
            LogUtil.d("stop failed, controller is null ");
        }
    }

    @Override
    public void decreaseVolume() {
        if (check()) {
            mController.decreaseVolume();
        } else {
            LogUtil.d("decreaseVolume failed, controller is null ");
        }
    }

    @Override
    public void increaseVolume() {
        if (check()) {
            mController.increaseVolume();
        } else {
            LogUtil.d("increaseVolume failed, controller is null ");
        }
    }

    /**
     * Gate for every control call. It shows a toast and returns false when no device is selected
     * or no control point exists. The controller is built on the first pass and reused until
     * another device is selected or clear() runs.
     */
    private boolean check() {
        if (mSelectedDevice == null) {
            LogUtil.d("mSelectedDevice is null");
            ToastUtil.showCenter("还未连接设备");
            return false;
        }
        if (mControlPoint == null) {
            LogUtil.d("mControlPoint is null");
            ToastUtil.showCenter("控制器初始化失败");
            return false;
        }
        if (mController == null) {
            mController = new DlanController(mControlPoint, mSelectedDevice);
        }
        return true;
    }

    /**
     * Expects the media server to exist. Once the UPnP references and the controller built on
     * them are dropped, control calls fail check() until the service connects again.
     */
    public void clear() {
        // The selected device and the device list are kept. After a new connection, check() builds
        // a fresh controller for the same selection. getServiceConnection returns null until
        // initConnection runs again.
        mServiceConnection = null;
        mMediaServer.stop();
        mMediaServer = null;
        mAndroidUpnpService = null;
        mControlPoint = null;
        mController = null;
    }
}
