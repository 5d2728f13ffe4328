// Stand-in for Cling (org.fourthline.cling), the UPnP library, which no registry here serves.
package org.fourthline.cling.model.types;

/**
 * A service type of the UPnP Device Architecture's own namespace, version 1.
 */
public class UDAServiceType extends ServiceType {

    public UDAServiceType(String type) {
        super("schemas-upnp-org", type, 1);
    }
}
