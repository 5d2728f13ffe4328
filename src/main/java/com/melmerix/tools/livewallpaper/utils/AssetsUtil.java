/*
 * Checks whether a name, after trimming, equals an entry in the root folder of the app's assets,
 * and returns false if listing the assets fails.
 */
package com.melmerix.tools.livewallpaper.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;

public class AssetsUtil {

    /**
     * 判断文件是否存在于assets下
     */
    public static boolean isExistsInAssets(Context context, String fileName){
        AssetManager assetManager = context.getAssets();
        try {
            // Only the root folder is listed, so a name that includes a folder path never matches.
            String[] strings = assetManager.list("");
            for (int i = 0; i < strings.length; i++) {
                if (strings[i].equals(fileName.trim())) {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
