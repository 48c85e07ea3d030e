package com.brirovio.sayarati.animation;

import android.view.View;
import android.view.View.OnClickListener;

import com.a.c.a_2;
import com.brirovio.sayarati.carstore.Marque;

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
        // -120 and then 120.0f, with 2.0f and then 1f for b.
        a_2.a(secondaryView, 0.0f);
        a_2.b(secondaryView, 2.0f);
        a_2.c(secondaryView, - offset);

        com.a.c.c
                .a(secondaryView)
                .a(300L)
                .b(1f)
                .a((float) offset)
                .a(new RowSpinAnimListener(this)).a();
    }
}
