package com.selladex.assemble.image;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Puts a drawable resource or a content Uri's image into an ImageView.
 */
public class ImageUtils {
    private static final ImageUtils sInst = new ImageUtils();

    public static ImageUtils get() {
        return sInst;
    }

    public void loadImage(Context context, int resId, ImageView imageView) {
        imageView.setImageResource(resId);
    }

    public void loadImage(Context context, Uri uri, ImageView imageView) {
        imageView.setImageURI(uri);
    }
}
