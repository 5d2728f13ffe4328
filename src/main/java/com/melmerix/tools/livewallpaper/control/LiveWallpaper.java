/*
 * A live wallpaper service that plays a muted, looping video from the app's assets behind the home
 * screen. Callers first store the chosen resource in the static curResource through
 * setDynamicWallpaper. They then either open the system live wallpaper picker with setWallpaper
 * or, when this service is already the active wallpaper, call update to reload the running engine.
 * Each engine builds its MediaPlayer when its surface appears, pauses and resumes it as visibility
 * changes, and releases it when the surface goes away. The handoff goes through static fields, so
 * it only works when caller and engine run in one process.
 */
package com.melmerix.tools.livewallpaper.control;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Process;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.selladex.assemble.utils.LogUtil;
import com.melmerix.tools.livewallpaper.bean.VideoResource;
import com.melmerix.tools.livewallpaper.bean.WallpaperResource;

import java.io.IOException;

public class LiveWallpaper extends WallpaperService {

    /**
     * Read by an engine when its surface is created and on update; a null value makes
     * onSurfaceCreated return without building a player.
     */
    private static WallpaperResource curResource;
    /**
     * Only the most recently created engine is kept, so update reaches that one alone, and update
     * relies on onCreateEngine having run in this process.
     */
    private static VideoEngine videoEngine;

    @Override
    public Engine onCreateEngine() {
        LogUtil.e("onCreateEngine");
        videoEngine = new VideoEngine();
        return videoEngine;
    }

    public static void update() {
        videoEngine.update();
    }

    public static void setDynamicWallpaper(WallpaperResource resource) {
        LogUtil.e("setDynamicWallpaper resource = " + resource);
        curResource = resource;
    }

    public static void setWallpaper(Context context) {
        LogUtil.e("setWallpaper process id = " + Process.myPid());
        // This intent opens the system preview for the named component, where the user confirms
        // the wallpaper; it does not apply it directly.
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(context, LiveWallpaper.class));
        context.startActivity(intent);
    }

    private class VideoEngine extends Engine implements MediaPlayer.OnPreparedListener {
        private MediaPlayer mediaPlayer;

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (mediaPlayer == null) {
                return;
            }

            // Pausing while hidden stops playback when the wallpaper is covered, and start resumes
            // from the paused position.
            if (visible) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }


        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            LogUtil.e("onSurfaceCreated" + " + process id = " + Process.myPid());
            if (curResource == null) {
                LogUtil.e("is null");
                return;
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setSurface(holder.getSurface());
            // Volume 0 on both channels keeps the wallpaper silent.
            mediaPlayer.setVolume(0, 0);
            try {
                LogUtil.e("begin set curResource url = " + ((VideoResource) curResource).getUrl());
                if (curResource instanceof VideoResource) {
                    if (((VideoResource) curResource).getUrl().startsWith(ResourceManager.ASSETS_TAG)) {
                        setAssetsDataSource((VideoResource) curResource);
                    }
                }

                mediaPlayer.setLooping(true);
                // prepare is synchronous, so start can follow directly without waiting for
                // onPrepared.
                mediaPlayer.prepare();
                mediaPlayer.start();
                LogUtil.e("start");
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(e.getMessage());
            }
        }

        private void setAssetsDataSource(VideoResource resource) {
            LogUtil.e("resource = " + resource.getUrl());
            if (!resource.getUrl().startsWith(ResourceManager.ASSETS_TAG)) {
                return;
            }
            String path = resource.getUrl().replace(ResourceManager.ASSETS_TAG, "");
            try {
                LogUtil.e("path = " + path);
                AssetFileDescriptor assetFileDescriptor =
                        getAssets().openFd(path);
                // The descriptor belongs to the packaged file, so the start offset and length
                // select just this asset's bytes.
                mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),
                        assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                // The player keeps its own copy of the descriptor, so this one is closed.
                assetFileDescriptor.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // no player is created when no resource was set
            if (mediaPlayer == null) {
                return;
            }
            // release runs whether or not the player was playing, and nulling the field makes
            // later visibility changes and update calls return early.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }

        public void update() {
            if (mediaPlayer == null) {
                return;
            }
            // reset returns the player to its idle state and clears the surface and volume, so
            // both are set again before the new data source is loaded.
            mediaPlayer.reset();
            try {
                mediaPlayer.setSurface(getSurfaceHolder().getSurface());
                mediaPlayer.setVolume(0, 0);
                try {
                    LogUtil.e("begin set curResource url = " + ((VideoResource) curResource).getUrl());
                    if (curResource instanceof VideoResource) {
                        if (((VideoResource) curResource).getUrl().startsWith(ResourceManager.ASSETS_TAG)) {
                            setAssetsDataSource((VideoResource) curResource);
                        }
                    }

                    mediaPlayer.setLooping(true);
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    LogUtil.e("start");
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e(e.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            mp.start();
        }
    }
}
