/*
 * Applies the wallpaper passed in the intent and closes at once, so the screen only passes the
 * choice through. With no resource extra it finishes without changing anything. Otherwise
 * setWallpaper either refreshes the running LiveWallpaper or asks the system to switch to it.
 */
package com.melmerix.tools.livewallpaper.ui;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.selladex.assemble.utils.LogUtil;
import com.selladex.shell.base.BaseActivity;
import com.melmerix.tools.livewallpaper.R;
import com.melmerix.tools.livewallpaper.bean.WallpaperResource;
import com.melmerix.tools.livewallpaper.control.LiveWallpaper;
import com.melmerix.tools.livewallpaper.utils.Params;

public class WallpaperSettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_settings);
        showToolbar("设置壁纸");

        WallpaperResource resource = getIntent().getParcelableExtra(Params.SELECT_WALLPAPER_TARGET);
        if (resource == null) {
            LogUtil.e("resource is null");
            finish();
            return;
        } else {
            LogUtil.e("resource is right resource = " + resource);
        }

        setWallpaper(resource);
        LogUtil.e("finish");
        finish();
    }

    private void setWallpaper(WallpaperResource resource) {
        WallpaperInfo runningWallpaperInfo = getRunningWallpaperInfo();
        // getWallpaperInfo is null for a static wallpaper. When the active live wallpaper is this
        // service, the engine is reloaded in place and the launcher is brought up to show it;
        // otherwise the system picker is opened.
        if (runningWallpaperInfo != null &&
                TextUtils.equals(runningWallpaperInfo.getServiceName(), LiveWallpaper.class.getCanonicalName())) {
            LiveWallpaper.setDynamicWallpaper(resource);
            LiveWallpaper.update();
            go2Home(this);
        } else {
            LiveWallpaper.setDynamicWallpaper(resource);
            LiveWallpaper.setWallpaper(this);
        }
    }

    private WallpaperInfo getRunningWallpaperInfo() {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        return wallpaperManager.getWallpaperInfo();
    }

    private void go2Home(Context context) {
        // A MAIN intent with the HOME category and a new-task flag starts the launcher from this
        // activity's context.
        Intent launcher = new Intent(Intent.ACTION_MAIN);
        launcher.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launcher.addCategory(Intent.CATEGORY_HOME);
        context.startActivity(launcher);
    }
}
