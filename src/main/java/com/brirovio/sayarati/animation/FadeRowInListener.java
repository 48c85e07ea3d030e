/*
 * Listener that does all its work in onAnimationEnd: it shows view, marks car selected, and writes
 * RowAnimator's shared static fields with animationType 5. It then fills the detail text views and
 * photo through RowAnimator.loadRowImage. The start, cancel and repeat callbacks do nothing.
 */
package com.brirovio.sayarati.animation;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirovio.sayarati.carstore.Marque;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

final class FadeRowInListener implements AnimatorListener {

    Context context;
    View primaryView, secondaryView, view;
    Marque car;
    TextView titleView;
    TextView priceView;
    TextView yearView;
    TextView mileageView;
    TextView engineView;

    ImageView photoView;

    /**
     * In onAnimationEnd, view becomes previousView, primaryView becomes detailView and secondaryView becomes
     * activeRow. Keep that mapping in mind when passing arguments.
     */
    FadeRowInListener(View view, Marque car, View primaryView, View secondaryView,
            Context context, TextView priceView, TextView titleView, TextView yearView,
            TextView mileageView, TextView engineView, ImageView photoView) {
        this.view = view;
        this.car = car;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.context = context;
        this.priceView = priceView;
        this.titleView = titleView;
        this.yearView = yearView;
        this.mileageView = mileageView;
        this.engineView = engineView;
        this.photoView = photoView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // do nothing
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // load correct ui and mark card as active card
        view.setVisibility(View.VISIBLE);
        car.selected = true;
        RowAnimator.previousView = view;
        RowAnimator.detailView = primaryView;
        RowAnimator.activeRow = secondaryView;
        RowAnimator.animationType = 5;
        RowAnimator.activeItem = car;
        // animating stays true until a close listener, such as RowHideAnimListener or
        // RowSlideAnimListener, sets it false when its own animation ends.
        RowAnimator.animating = true;

        // Unlike RowFadeInListener, which loads the details when its animation starts, this loads
        // them after the static fields have been written.
        RowAnimator.loadRowImage(car, context, priceView, titleView, yearView, mileageView, engineView,
                photoView);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
