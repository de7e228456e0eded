package com.solviza.oiltransaction.widget.banner.listener;

/**
 * Taps on a banner image.
 */
public interface OnBannerListener {

    /**
     * @param position index of the tapped image in the list given to setImages
     */
    void OnBannerClick(int position);
}
