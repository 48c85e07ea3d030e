/*
 * Holds the views of one row: four small images, a big image, the top, lower and big info panels,
 * and their dark overlays. BigRightRowAdapter pairs image1 and image2 with the top panel, image3
 * and image4 with the lower panel, and bigImage with the big panel.
 */
package com.brirovio.sayarati.animation;

import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Views of one main_screen_row_3 row, kept in the row's tag by BigRightRowAdapter.
 */
class BigRightRowHolder {
    final ImageView image1;
    final ImageView image2;
    final ImageView image3;
    final ImageView image4;
    final ImageView bigImage;
    final ImageView topBlackView;
    final ImageView lowerBlackView;
    final ImageView bigBlackView;
    final RelativeLayout topRowInfo;
    final RelativeLayout lowerRowInfo;
    final RelativeLayout bigRowInfo;
    final int pageIndex;

    /**
     * Argument order matches the findViewById order in BigRightRowAdapter.getView. Arguments of
     * the same type can be swapped without a compile error.
     */
    BigRightRowHolder(ImageView image1, ImageView image2, ImageView image3, ImageView image4,
                  ImageView bigImage, ImageView topBlackView, ImageView lowerBlackView, ImageView bigBlackView,
                  RelativeLayout topRowInfo, RelativeLayout lowerRowInfo, RelativeLayout bigRowInfo, int pageIndex) {
        this.image1 = image1;
        this.image2 = image2;
        this.image3 = image3;
        this.image4 = image4;
        this.bigImage = bigImage;
        this.topBlackView = topBlackView;
        this.lowerBlackView = lowerBlackView;
        this.bigBlackView = bigBlackView;
        this.topRowInfo = topRowInfo;
        this.lowerRowInfo = lowerRowInfo;
        this.bigRowInfo = bigRowInfo;
        this.pageIndex = pageIndex;
    }
}
