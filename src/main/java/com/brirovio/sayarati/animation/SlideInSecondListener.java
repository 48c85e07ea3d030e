package com.brirovio.sayarati.animation;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirovio.sayarati.carstore.Marque;

final class SlideInSecondListener implements com.a.a.b {
    final int offset;
    final View view, shownView, hiddenView;
    final Marque car;
    final Context context;
    final TextView priceView;
    final TextView titleView;
    final TextView yearView;
    final TextView mileageView;
    final TextView engineView;
    final ImageView photoView;

    /**
     * Parameter order differs from field order, and the three View arguments can be swapped
     * without a compile error.
     */
    SlideInSecondListener(View view, int offset, View shownView, Marque car, View hiddenView,
            Context context, TextView priceView, TextView titleView, TextView yearView, TextView mileageView,
            TextView engineView, ImageView photoView) {
        this.view = view;
        this.offset = offset;
        this.shownView = shownView;
        this.car = car;
        this.hiddenView = hiddenView;
        this.context = context;
        this.priceView = priceView;
        this.titleView = titleView;
        this.yearView = yearView;
        this.mileageView = mileageView;
        this.engineView = engineView;
        this.photoView = photoView;
    }

    @Override
    public void a(com.a.a.a animation) {

        // The product is computed in int before the cast; offset 120 gives -240.0f.
        com.a.c.c
                .a(view)
                .a(300L)
                .a((float) -(offset * 2))
                .a();


    }

    @Override
    public void b(com.a.a.a animation) {
        shownView.setVisibility(View.VISIBLE);
        car.selected = true;
        RowAnimator.previousView = shownView;
        RowAnimator.detailView = hiddenView;
        RowAnimator.activeRow = view;
        // animationType 3 is written only by this listener.
        RowAnimator.animationType = 3;
        RowAnimator.activeItem = car;
        RowAnimator.animating = true;

        RowAnimator.loadRowImage(car, context, priceView, titleView, yearView, mileageView, engineView,
                photoView);
    }

    @Override
    public void c(com.a.a.a animation) {

    }

    @Override
    public void d(com.a.a.a animation) {

    }
}
