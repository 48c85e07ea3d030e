/*
 * On click, shows primaryView and hides secondaryView at once, resets primaryView to full opacity
 * and no vertical offset, then fades it to alpha 0 over 300 ms. RowHideAnimListener finishes the
 * chain.
 */
package com.brirovio.sayarati.animation;

import android.view.View;
import android.view.View.OnClickListener;

import com.brirovio.sayarati.carstore.Marque;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

final class RowHideClickListener implements OnClickListener {
    View primaryView, secondaryView;
    Marque car;

    RowHideClickListener(View primaryView, View secondaryView, Marque car) {
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.car = car;
    }

    @Override
    public void onClick(final View v) {
        // primaryView is made visible before the fade so the fade itself can be seen;
        // secondaryView is hidden with no animation.
        primaryView.setVisibility(View.VISIBLE);
        secondaryView.setVisibility(View.INVISIBLE);

        // Both ViewHelper values are applied to primaryView before the chain starts; the chain's listener
        // later hides it again and clears car.selected.
        ViewHelper.setAlpha(primaryView, 1.0f);
        ViewHelper.setTranslationY(primaryView, 0.0f);

        ViewPropertyAnimator
                .animate(primaryView)
                .alpha(0f)
                .setDuration(300L)
                .setListener(new RowHideAnimListener(this))
                .start();
    }
}
