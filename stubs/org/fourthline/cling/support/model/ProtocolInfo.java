// Stand-in for Cling (org.fourthline.cling), the UPnP library, which no registry here serves.
package org.fourthline.cling.support.model;

import org.seamless.util.MimeType;

/**
 * How a resource is fetched: protocol, network, content format and additional info; here always
 * over HTTP GET.
 */
public class ProtocolInfo {
    public static final String WILDCARD = "*";

    private final MimeType contentFormat;

    public ProtocolInfo(MimeType contentFormat) {
        this.contentFormat = contentFormat;
    }

    public String getProtocol() {
        return "http-get";
    }

    public String getNetwork() {
        return WILDCARD;
    }

    public MimeType getContentFormatMimeType() {
        return contentFormat;
    }

    public String getAdditionalInfo() {
        return WILDCARD;
    }
}
