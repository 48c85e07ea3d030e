package com.brirovio.sayarati.animation;

import android.view.View;
import android.view.View.OnClickListener;

import com.a.c.a_2;
import com.brirovio.sayarati.carstore.Marque;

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
        // handled in RowShowAnimListener.a.
        a_2.c(secondaryView, offset);

        com.a.c.c
                .a(secondaryView)
                .a(300L)
                .b(0f)
                .a(new RowShowAnimListener(this)).a();
    }
}
