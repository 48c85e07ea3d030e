package com.brirovio.sayarati.animation;

import android.view.View;
import android.view.View.OnClickListener;

import com.a.c.a_2;
import com.brirovio.sayarati.carstore.Marque;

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

        // All three a_2 values are applied before secondaryView becomes visible. With offset 120,
        // a_2.c gets -120 and the chain gets 240.0f.
        a_2.c(secondaryView, -offset);
        a_2.b(secondaryView, 1.5f);
        a_2.a(secondaryView, 0.0f);

        secondaryView.setVisibility(View.VISIBLE);

        com.a.c.c
                .a(secondaryView)
                .a(300L)
                .a((float) (offset * 2))
                .b(0f)
                .a(new RowSlideAnimListener(this)).a();

    }
}
