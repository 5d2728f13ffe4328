// Stand-in for Cling (org.fourthline.cling), the UPnP library, which no registry here serves.
package org.fourthline.cling.android;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.registry.Registry;

/**
 * What a screen gets when it binds AndroidUpnpServiceImpl.
 */
public interface AndroidUpnpService {
    Registry getRegistry();

    ControlPoint getControlPoint();
}
