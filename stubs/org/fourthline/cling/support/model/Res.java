// Stand-in for Cling (org.fourthline.cling), the UPnP library, which no registry here serves.
package org.fourthline.cling.support.model;

import org.seamless.util.MimeType;

/**
 * A media item's resource: its address and how to fetch it.
 */
public class Res {
    private final ProtocolInfo protocolInfo;
    private final String value;

    /**
     * The size is not kept: nothing asks for it.
     */
    public Res(MimeType mimeType, Long size, String value) {
        this.protocolInfo = new ProtocolInfo(mimeType);
        this.value = value;
    }

    public ProtocolInfo getProtocolInfo() {
        return protocolInfo;
    }

    /**
     * Not known for a resource made from an address alone; nor is the duration.
     */
    public String getResolution() {
        return null;
    }

    public String getDuration() {
        return null;
    }

    public String getValue() {
        return value;
    }
}
