/*
 * Sets up the app process. It registers the Application with the shared library globals, records
 * an app-start statistics event tagged with the install channel, and starts the media resource
 * server through the DlanManager singleton. Termination stops that server again.
 */
package com.melmerix.tools.tvprojector.application.app;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.selladex.assemble.global.ApplicationGlobal;
import com.selladex.assemble.utils.LogUtil;
import com.selladex.shell.utils.AppUtil;
import com.selladex.shell.utils.StatisticsUtil;
import com.melmerix.tools.tvprojector.dlan.DlanManager;

public class TvprojectApplication extends Application {
    /**
     * Secondary dex files are installed before onCreate uses the library and manager classes.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationGlobal.setApplication(this);
        // Debug mode is switched off explicitly here, whatever BuildConfig.DEBUG says.
        ApplicationGlobal.setDebug(false);
        StatisticsUtil.init(this, AppUtil.getChannel(this), "YOUR_STATISTICS_APP_KEY");
        StatisticsUtil.onEvent(this, "app_start");
        // This is the first call to getInst, so the manager and its Handler are created here on
        // the main thread.
        DlanManager.getInst().initServer();
        LogUtil.d("TvProjectorApplication onCreate initServer...");
    }

    @Override
    public void onTerminate() {
        // The server is stopped before super.onTerminate, while the manager still holds its
        // references.
        DlanManager.getInst().shutdownServer();
        LogUtil.d("TvProjectorApplication onTerminate shutdownServer...");
        super.onTerminate();
    }
}
