package com.melmerix.tools.tvprojector.dlan.dms;

import android.content.Context;
import android.os.Build;

import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.DeviceIdentity;
import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.model.types.UDADeviceType;
import org.fourthline.cling.model.types.UDN;

/**
 * This phone as a UPnP MediaServer, named after the phone's model; its files are served by
 * JettyResourceServer.
 */
public class MediaServer {
    private LocalDevice mDevice;

    public MediaServer(Context context) {
        DeviceIdentity identity = new DeviceIdentity(UDN.uniqueSystemIdentifier("MediaServer " + context.getPackageName()));
        mDevice = new LocalDevice(identity, new UDADeviceType("MediaServer", 1), new DeviceDetails(Build.MODEL));
    }

    /**
     * Null once stopped.
     */
    public LocalDevice getDevice() {
        return mDevice;
    }

    public void stop() {
        mDevice = null;
    }
}
