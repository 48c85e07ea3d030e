package com.brirovio.sayarati.animation;

import android.view.View;
import android.view.View.OnClickListener;

import com.a.c.a_2;
import com.brirovio.sayarati.carstore.Marque;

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

        // These three a_2 calls pass fixed values on every click, so repeated clicks start the
        // chain from the same inputs.
        a_2.a(secondaryView, 0.0f);
        a_2.b(secondaryView, 1.0f);
        a_2.c(secondaryView, 0);

        // Passes offset * 2; offset 120 gives 240.0f.
        com.a.c.c
                .a(secondaryView)
                .a(300L)
                .b(0f)
                .a((float) (offset * 2))
                .a(new RowSlideOutAnimListener(this)).a();
    }
}
