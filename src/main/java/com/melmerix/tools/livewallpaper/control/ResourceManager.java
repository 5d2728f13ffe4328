package com.melmerix.tools.livewallpaper.control;

import android.content.Context;

import com.melmerix.tools.livewallpaper.R;
import com.melmerix.tools.livewallpaper.bean.VideoResource;
import com.melmerix.tools.livewallpaper.bean.WallpaperResource;
import com.melmerix.tools.livewallpaper.utils.AssetsUtil;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class ResourceManager {

    public static final String ASSETS_TAG = "assets://";

    private WallpaperResource[] mockResources = {
            new VideoResource(ASSETS_TAG + "p1.mp4", R.drawable.cover1),
            new VideoResource(ASSETS_TAG + "p2.mp4", R.drawable.cover2),
            new VideoResource(ASSETS_TAG + "p3.mp4", R.drawable.cover3)
    };

    /**
     * Arrays.asList returns a fixed-size list backed by the array, so callers cannot add or remove
     * entries.
     */
    public List<WallpaperResource> getResource() {
        return Arrays.asList(mockResources);
    }

    public void downloadResource(Context context, WallpaperResource resource, IDownloadCallback callback) {
        if (resource instanceof VideoResource) {
            VideoResource video = (VideoResource) resource;
            if (video.getUrl().startsWith(ASSETS_TAG)) {
                String filename = video.getUrl().replace(ASSETS_TAG, "");
                boolean isExists = AssetsUtil.isExistsInAssets(context, filename);
                if (isExists) {
                    callback.onDownloadSuccess();
                } else {
                    callback.onDownloadFail(new IOException(String.format("%s not exists in assets", filename)));
                }

            }
        }
    }


    public static ResourceManager getInstance() {
        return InstanceHolder.sInstance;
    }

    /**
     * The holder class is initialised, and the single instance built, the first time getInstance
     * reads it.
     */
    private static class InstanceHolder {
        private static final ResourceManager sInstance = new ResourceManager();
    }


    public interface IDownloadCallback {

        void onDownloadFail(Exception e);

        void onDownloadSuccess();
    }

}
