/*
 * On click, hides primaryView and shows secondaryView in its place, shifts secondaryView by
 * offset, and fades it to alpha 0 over 300 ms. RowShowAnimListener moves thirdView and hides
 * secondaryView at the end.
 */
package com.brirovio.sayarati.animation;

import android.view.View;
import android.view.View.OnClickListener;

import com.brirovio.sayarati.carstore.Marque;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

final class RowShowClickListener implements OnClickListener {
    View primaryView, secondaryView, thirdView;
    int offset;
    Marque car;

    RowShowClickListener(View primaryView, View secondaryView, int offset, View thirdView,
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

        // secondaryView is given offset before the chain, which then passes 0f; thirdView is
        // handled in RowShowAnimListener.onAnimationStart.
        ViewHelper.setTranslationX(secondaryView, offset);

        // Alpha is not reset first, so the fade starts from whatever alpha secondaryView already
        // has; the translationX set above is not animated and stays after the chain ends.
        ViewPropertyAnimator
                .animate(secondaryView)
                .setDuration(300L)
                .alpha(0f)
                .setListener(new RowShowAnimListener(this)).start();
    }
}
