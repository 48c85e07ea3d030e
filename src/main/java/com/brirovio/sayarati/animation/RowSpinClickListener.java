/*
 * On click, swaps primaryView for secondaryView and starts secondaryView at -offset and alpha
 * 2.0f. Over 300 ms it animates secondaryView to +offset and alpha 1. RowSpinAnimListener returns
 * thirdView to 0 and hides secondaryView at the end.
 */
package com.brirovio.sayarati.animation;

import android.view.View;
import android.view.View.OnClickListener;

import com.brirovio.sayarati.carstore.Marque;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

final class RowSpinClickListener implements OnClickListener {
    View primaryView, secondaryView, thirdView;
    int offset;
    Marque car;

    RowSpinClickListener(View primaryView, View secondaryView, int offset, View thirdView,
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

        // secondaryView is given -offset here and +offset in the chain; with offset 120 that is
        // -120 and then 120.0f, with 2.0f and then 1f for alpha.
        ViewHelper.setTranslationY(secondaryView, 0.0f);
        ViewHelper.setAlpha(secondaryView, 2.0f);
        ViewHelper.setTranslationX(secondaryView, - offset);

        // The travel is twice the offset, 240 for offset 120. Unlike the slide clicks, the end
        // alpha is 1f, so secondaryView is still drawn until RowSpinAnimListener sets it
        // INVISIBLE.
        ViewPropertyAnimator
                .animate(secondaryView)
                .setDuration(300L)
                .alpha(1f)
                .translationX(offset)
                .setListener(new RowSpinAnimListener(this)).start();
    }
}
