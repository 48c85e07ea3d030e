package com.brirovio.sayarati.animation;

import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Views of one main_screen_row_4 row, kept in the row's tag by BigMiddleRowAdapter. The same views
 * as BigLeftRowHolder.
 */
class BigMiddleRowHolder extends BigLeftRowHolder {

    BigMiddleRowHolder(ImageView firstImage, ImageView secondImage, ImageView thirdImage, ImageView fourthImage,
                       ImageView bigImage, ImageView topBlackView, ImageView lowerBlackView, ImageView bigBlackView,
                       RelativeLayout topRowInfo, RelativeLayout lowerRowInfo, RelativeLayout bigRowInfo, int pageIndex) {
        super(firstImage, secondImage, thirdImage, fourthImage, bigImage, topBlackView, lowerBlackView, bigBlackView,
                topRowInfo, lowerRowInfo, bigRowInfo, pageIndex);
    }
}
