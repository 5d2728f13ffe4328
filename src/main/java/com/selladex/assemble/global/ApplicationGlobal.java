package com.selladex.assemble.global;

import android.app.Application;

/**
 * Holds the process's Application and the debug switch, set once by the Application's onCreate.
 */
public class ApplicationGlobal {
    private static Application sApplication;
    private static boolean sDebug;

    public static void setApplication(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static boolean isDebug() {
        return sDebug;
    }
}
