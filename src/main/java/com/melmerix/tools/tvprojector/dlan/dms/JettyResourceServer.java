package com.melmerix.tools.tvprojector.dlan.dms;

import com.selladex.assemble.utils.LogUtil;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.ResourceHandler;

/**
 * The HTTP server through which the TV fetches this phone's files: a file's absolute path on this
 * port is its address.
 */
public class JettyResourceServer implements Runnable {
    public static final int PORT = 8192;

    private Server mServer;
    private boolean mStopped;

    @Override
    public synchronized void run() {
        // A stop that came before the pool got to run this wins.
        if (mStopped) {
            return;
        }
        try {
            ResourceHandler handler = new ResourceHandler();
            handler.setResourceBase("/");
            handler.setDirectoriesListed(false);
            mServer = new Server(PORT);
            mServer.setHandler(handler);
            mServer.start();
            LogUtil.d("JettyResourceServer started on " + PORT);
        } catch (Exception e) {
            LogUtil.e("JettyResourceServer failed: " + e);
        }
    }

    public synchronized void stopIfRunning() {
        mStopped = true;
        if (mServer == null || !mServer.isRunning()) {
            return;
        }
        try {
            mServer.stop();
        } catch (Exception e) {
            LogUtil.e("JettyResourceServer stop failed: " + e);
        }
    }
}
