package com.brirovio.sayarati.animation;

import android.view.View;
import android.view.View.OnClickListener;

import com.a.c.a_2;
import com.brirovio.sayarati.carstore.Marque;

final class RowSlideOutClickListener2 implements OnClickListener {
    View primaryView, secondaryView, thirdView;
    int offset;
    Marque car;

    RowSlideOutClickListener2(View primaryView, View secondaryView, int offset, View thirdView,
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

        // Only a_2.c is called, and before secondaryView becomes visible; the other two a_2 values
        // used by RowSlideOutClickListener are not passed.
        a_2.c(secondaryView, 0);

        secondaryView.setVisibility(View.VISIBLE);

        // Passes offset * 3; offset 120 gives 360.0f.
        com.a.c.c
                .a(secondaryView)
                .a(300L)
                .a((float) (offset * 3))
                .a(new RowSlideOutAnimListener2(this)).a();
    }
}
