/*
 * On click, hides primaryView, puts secondaryView at translationX 0 and shows it, then moves it to
 * three times the offset over 300 ms with a ScaleRowCloseAnimListener attached.
 */
package com.brirovio.sayarati.animation;

import android.view.View;
import android.view.View.OnClickListener;

import com.brirovio.sayarati.carstore.Marque;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

final class ScaleRowCloseClickListener implements OnClickListener {
    View primaryView, secondaryView, thirdView;
    int offset;
    Marque car;

    ScaleRowCloseClickListener(View primaryView, View secondaryView, int offset, View thirdView,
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

        // Only setTranslationX is called, and before secondaryView becomes visible; the other two ViewHelper values
        // used by RowSlideOutClickListener are not passed.
        ViewHelper.setTranslationX(secondaryView, 0);

        secondaryView.setVisibility(View.VISIBLE);

        // With offset 120 the view travels from 0 to 360; no alpha change is part of this chain,
        // so the view stays at the alpha it already had.
        ViewPropertyAnimator
                .animate(secondaryView)
                .setDuration(300L)
                .translationX(offset * 3)
                .setListener(new ScaleRowCloseAnimListener(this)).start();
    }
}
