// Stand-in for Cling (org.fourthline.cling), the UPnP library, which no registry here serves.
package org.fourthline.cling.model.types;

public class UDAServiceId extends ServiceId {

    public UDAServiceId(String id) {
        super("upnp-org", id);
    }
}
