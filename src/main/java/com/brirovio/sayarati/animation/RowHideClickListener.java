package com.brirovio.sayarati.animation;

import android.view.View;
import android.view.View.OnClickListener;

import com.a.c.a_2;
import com.brirovio.sayarati.carstore.Marque;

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
        primaryView.setVisibility(View.VISIBLE);
        secondaryView.setVisibility(View.INVISIBLE);

        // Both a_2 values are applied to primaryView before the chain starts; the chain's listener
        // later hides it again and clears car.selected.
        a_2.b(primaryView, 1.0f);
        a_2.a(primaryView, 0.0f);

        com.a.c.c
                .a(primaryView)
                .b(0f)
                .a(300L)
                .a(new RowHideAnimListener(this))
                .a();
    }
}
