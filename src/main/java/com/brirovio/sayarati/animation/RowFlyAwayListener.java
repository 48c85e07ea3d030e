package com.brirovio.sayarati.animation;

import android.content.Context;
import android.view.View;

import com.a.c.a_2;
import com.brirovio.sayarati.carstore.Marque;

final class RowFlyAwayListener implements com.a.a.b {

    View primaryView, secondaryView, thirdView;
    int index;
    Context context;
    Marque car;

    RowFlyAwayListener(View primaryView, View secondaryView, View thirdView, Marque car,
            int index, Context context) {
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.thirdView = thirdView;
        this.car = car;
        this.index = index;
        this.context = context;
    }

    @Override
    public void a(com.a.a.a animation) {
        // RowAnimator.activeRow and detailView must already be set by an earlier b in a slide or
        // fade listener. The previous selection's views are handled before startAnimation begins
        // the new one.
        com.a.c.c
                .a(RowAnimator.activeRow)
                .a(0f)
                .a();

        a_2.c(RowAnimator.detailView, RowAnimator.rowWidth);

        RowAnimator.startAnimation(primaryView, secondaryView, thirdView, car, index, context);
    }

    @Override
    public void b(com.a.a.a animation) {
        // Reads RowAnimator.detailView at the moment b runs, which may differ from the view used
        // in a if another listener has reassigned it. If it is null, this throws
        // NullPointerException.
        RowAnimator.detailView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void c(com.a.a.a animation) {

    }

    @Override
    public void d(com.a.a.a animation) {

    }
}
