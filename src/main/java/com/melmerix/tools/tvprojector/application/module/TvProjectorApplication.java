/*
 * Module-level lifecycle hook that starts the shared DLNA resource server on create and stops it
 * on terminate, without calling any superclass lifecycle code.
 */
package com.melmerix.tools.tvprojector.application.module;

import android.content.res.Configuration;

import com.selladex.assemble.utils.LogUtil;
import com.selladex.shell.global.ModuleApplication;
import com.melmerix.tools.tvprojector.dlan.DlanManager;

public class TvProjectorApplication extends ModuleApplication {
    @Override
    public void onCreate() {
        DlanManager.getInst().initServer();
        LogUtil.d("TvProjectorApplication onCreate initServer...");
    }

    /**
     * Configuration changes and low-memory signals need no handling in this module.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTerminate() {
        DlanManager.getInst().shutdownServer();
        LogUtil.d("TvProjectorApplication onTerminate shutdownServer...");
    }
}
