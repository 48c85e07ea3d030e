/*
 * On click, hides primaryView and places secondaryView at -offset. It then shows secondaryView
 * and, over 300 ms, slides it to twice the offset while fading it to alpha 0. RowSlideAnimListener
 * returns thirdView to 0 and hides secondaryView at the end.
 */
package com.brirovio.sayarati.animation;

import android.view.View;
import android.view.View.OnClickListener;

import com.brirovio.sayarati.carstore.Marque;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

final class RowSlideClickListener implements OnClickListener {
    View primaryView, secondaryView, thirdView;
    int offset;
    Marque car;

    RowSlideClickListener(View primaryView, View secondaryView, int offset, View thirdView,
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

        // All three ViewHelper values are applied before secondaryView becomes visible. With offset 120,
        // setTranslationX gets -120 and the chain gets 240.0f.
        ViewHelper.setTranslationX(secondaryView, -offset);
        // 1.5f is passed as it stands, and the fade runs from this value down to 0f.
        ViewHelper.setAlpha(secondaryView, 1.5f);
        ViewHelper.setTranslationY(secondaryView, 0.0f);

        secondaryView.setVisibility(View.VISIBLE);

        // The move covers three times the offset, for example from -120 to 240, a travel of 360
        // for offset 120, all within the same 300 ms.
        ViewPropertyAnimator
                .animate(secondaryView)
                .setDuration(300L)
                .translationX(offset * 2)
                .alpha(0f)
                .setListener(new RowSlideAnimListener(this)).start();

    }
}
