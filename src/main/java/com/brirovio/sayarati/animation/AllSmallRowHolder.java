/*
 * Stores the four model images, the top info panel and its dark overlay of one row, so a recycled
 * view can be rebound without new lookups.
 */
package com.brirovio.sayarati.animation;

import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Views of one main_screen_row_1 row, kept in the row's tag by AllSmallRowAdapter.
 */
class AllSmallRowHolder {
    final ImageView image1;
    final ImageView image2;
    final ImageView image3;
    final ImageView image4;
    final ImageView topBlackView;
    final RelativeLayout topRowInfo;
    /**
     * Copied once at construction and never changed afterwards.
     */
    final int pageIndex;

    /**
     * The five ImageView arguments share a type, so swapping any two still compiles.
     */
    AllSmallRowHolder(ImageView image1, ImageView image2, ImageView image3, ImageView image4,
              ImageView topBlackView, RelativeLayout topRowInfo, int pageIndex) {
        this.image1 = image1;
        this.image2 = image2;
        this.image3 = image3;
        this.image4 = image4;
        this.topBlackView = topBlackView;
        this.topRowInfo = topRowInfo;
        this.pageIndex = pageIndex;
    }
}
