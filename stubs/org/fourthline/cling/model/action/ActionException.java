// Stand-in for Cling (org.fourthline.cling), the UPnP library, which no registry here serves.
package org.fourthline.cling.model.action;

public class ActionException extends Exception {

    public ActionException(String message) {
        super(message);
    }
}
