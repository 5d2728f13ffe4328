/*
 * Common Parcelable type for pickable wallpapers, tagged by an int kind.
 */
package com.melmerix.tools.livewallpaper.bean;

import android.os.Parcelable;

public interface WallpaperResource extends Parcelable {

    interface Type {
        int Video = 0;
        int PHOTOS = 1;
    }

    int getType();
}
