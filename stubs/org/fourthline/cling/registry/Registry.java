// Stand-in for Cling (org.fourthline.cling), the UPnP library, which no registry here serves.
package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.Device;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The devices known to this phone, its own and those found on the network, by unique name; its
 * listeners hear of each that comes and goes.
 */
public class Registry {
    private final List<Device> devices = new CopyOnWriteArrayList<>();
    private final List<RegistryListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(RegistryListener listener) {
        listeners.add(listener);
    }

    /**
     * A device whose unique name is known already is not added again.
     */
    public void addDevice(Device device) {
        for (Device known : devices) {
            if (known.getIdentity().getUdn().equals(device.getIdentity().getUdn())) {
                return;
            }
        }
        devices.add(device);
        for (RegistryListener listener : listeners) {
            listener.deviceAdded(this, device);
        }
    }

    public void removeAllDevices() {
        for (Device device : new ArrayList<>(devices)) {
            devices.remove(device);
            for (RegistryListener listener : listeners) {
                listener.deviceRemoved(this, device);
            }
        }
    }
}
