/*
 * On click, hides primaryView and shows secondaryView at alpha 1 with no translation. Over 300 ms
 * it moves secondaryView to twice the offset while fading it to 0. RowSlideOutAnimListener returns
 * thirdView to 0 and hides secondaryView once the move ends.
 */
package com.brirovio.sayarati.animation;

import android.view.View;
import android.view.View.OnClickListener;

import com.brirovio.sayarati.carstore.Marque;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

final class RowSlideOutClickListener implements OnClickListener {
    View primaryView, secondaryView, thirdView;
    int offset;
    Marque car;

    RowSlideOutClickListener(View primaryView, View secondaryView, int offset, View thirdView,
                             Marque car) {
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.offset = offset;
        this.thirdView = thirdView;
        this.car = car;
    }

    @Override
    public void onClick(final View v) {

        primaryView.setVisibility(View.INVISIBLE);
        secondaryView.setVisibility(View.VISIBLE);

        // These three ViewHelper calls pass fixed values on every click, so repeated clicks start the
        // chain from the same inputs.
        ViewHelper.setTranslationY(secondaryView, 0.0f);
        ViewHelper.setAlpha(secondaryView, 1.0f);
        ViewHelper.setTranslationX(secondaryView, 0);

        // With offset 120 the view moves from 0 to 240; a negative offset sends it the other way
        // by the same amount.
        ViewPropertyAnimator
                .animate(secondaryView)
                .setDuration(300L)
                .alpha(0f)
                .translationX(offset * 2)
                .setListener(new RowSlideOutAnimListener(this)).start();
    }
}
