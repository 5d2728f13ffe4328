// Stand-in for Cling (org.fourthline.cling), the UPnP library, which no registry here serves.
package org.fourthline.cling.model.message;

/**
 * The status line of a device's answer.
 */
public class UpnpResponse {
    private final int statusCode;
    private final String statusMessage;

    public UpnpResponse(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    @Override
    public String toString() {
        return statusCode + " " + statusMessage;
    }
}
