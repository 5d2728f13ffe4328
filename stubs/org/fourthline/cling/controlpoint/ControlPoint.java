// Stand-in for Cling (org.fourthline.cling), the UPnP library, which no registry here serves.
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.model.action.ActionException;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.registry.Registry;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tv.StandInTv;

/**
 * Searches the network for devices and sends actions to them, one at a time and in order, off the
 * caller's thread.
 */
public class ControlPoint {
    private final Registry registry;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public ControlPoint(Registry registry) {
        this.registry = registry;
    }

    public void search() {
        search(3);
    }

    /**
     * Devices that answer within mxSeconds are added to the registry. The only device on this
     * machine's network is the stand-in TV.
     */
    public void search(int mxSeconds) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                registry.addDevice(StandInTv.get().getDevice());
            }
        });
    }

    public void execute(final ActionCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ActionInvocation invocation = callback.getActionInvocation();
                try {
                    if (invocation.getService() == null) {
                        throw new ActionException("the device has no such service");
                    }
                    invocation.getService().execute(invocation);
                } catch (ActionException e) {
                    invocation.setFailure(e);
                    callback.failure(invocation, new UpnpResponse(500, e.getMessage()), e.getMessage());
                    return;
                }
                callback.success(invocation);
            }
        });
    }
}
