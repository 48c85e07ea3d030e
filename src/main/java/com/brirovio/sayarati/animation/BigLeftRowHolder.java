/*
 * Holds the views of one row with four small images, a big image, three info panels and three dark
 * overlays, so a recycled row can be rebound without new lookups.
 */
package com.brirovio.sayarati.animation;

import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Views of one main_screen_row_2 row, kept in the row's tag by BigLeftRowAdapter.
 */
class BigLeftRowHolder {
    final ImageView firstImage;
    final ImageView secondImage;
    final ImageView thirdImage;
    final ImageView fourthImage;
    final ImageView bigImage;
    final ImageView topBlackView;
    final ImageView lowerBlackView;
    final ImageView bigBlackView;
    final RelativeLayout topRowInfo;
    final RelativeLayout lowerRowInfo;
    final RelativeLayout bigRowInfo;
    /**
     * Copied once at construction and never changed afterwards.
     */
    final int pageIndex;

    /**
     * Takes eight ImageView arguments, then three RelativeLayout arguments, then the page index.
     * Arguments of the same type can be swapped without a compile error, and BigMiddleRowHolder
     * forwards its arguments in this same order, so a reorder here must also be made there.
     */
    BigLeftRowHolder(ImageView firstImage, ImageView secondImage, ImageView thirdImage, ImageView fourthImage,
                     ImageView bigImage, ImageView topBlackView, ImageView lowerBlackView, ImageView bigBlackView,
                     RelativeLayout topRowInfo, RelativeLayout lowerRowInfo, RelativeLayout bigRowInfo, int pageIndex) {
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.fourthImage = fourthImage;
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
