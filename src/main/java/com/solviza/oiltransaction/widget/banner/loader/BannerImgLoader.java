/*
 * Lets a Banner leave image handling to the subclass: createImageView makes each page's view, and
 * displayImage then fills that view with the matching element of the image list.
 */
package com.solviza.oiltransaction.widget.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Makes and fills the image views of a Banner, one per element of its image list.
 */
public abstract class BannerImgLoader {

    /**
     * Shows one element of the banner's image list in the view.
     *
     * @param path the list element as given to setImages
     */
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public abstract ImageView createImageView(Context context);
}
