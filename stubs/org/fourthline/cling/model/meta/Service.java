// Stand-in for Cling (org.fourthline.cling), the UPnP library, which no registry here serves.
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.action.ActionException;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.types.ServiceId;
import org.fourthline.cling.model.types.ServiceType;

/**
 * One service of a device; its Implementation answers the actions sent to it.
 */
public class Service {
    private final ServiceType serviceType;
    private final ServiceId serviceId;
    private final Implementation implementation;

    public Service(ServiceType serviceType, ServiceId serviceId, Implementation implementation) {
        this.serviceType = serviceType;
        this.serviceId = serviceId;
        this.implementation = implementation;
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    public ServiceId getServiceId() {
        return serviceId;
    }

    public void execute(ActionInvocation invocation) throws ActionException {
        implementation.execute(invocation);
    }

    public interface Implementation {
        /**
         * Reads the invocation's input, sets its output, or throws when the action fails.
         */
        void execute(ActionInvocation invocation) throws ActionException;
    }
}
