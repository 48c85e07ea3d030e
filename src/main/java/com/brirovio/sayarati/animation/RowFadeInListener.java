package com.brirovio.sayarati.animation;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirovio.sayarati.carstore.Marque;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

/**
 * onAnimationStart fills the detail views for car; onAnimationEnd shows rowView and records this row as active in
 * RowAnimator's shared static fields.
 */
final class RowFadeInListener implements AnimatorListener {

    View rowView, activeView, overlayView;
    Marque car;
    TextView priceView;
    TextView titleView;
    TextView yearView;
    TextView mileageView;
    TextView engineView;
    ImageView photoView;
    Context context;

    RowFadeInListener(Marque car, Context context, TextView priceView, TextView titleView, TextView yearView,
            TextView mileageView, TextView engineView, ImageView photoView,
            View rowView, View activeView, View overlayView) {
        this.car = car;
        this.context = context;
        this.priceView = priceView;
        this.titleView = titleView;
        this.yearView = yearView;
        this.mileageView = mileageView;
        this.engineView = engineView;
        this.photoView = photoView;
        this.rowView = rowView;
        this.activeView = activeView;
        this.overlayView = overlayView;

    }

    @Override
    public void onAnimationStart(Animator animation) {

        // load the details of the selected car
        RowAnimator.loadRowImage(car, context, priceView, titleView, yearView, mileageView,
                engineView, photoView);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // RowAnimator's fields are static and shared by every row, so whichever listener's onAnimationEnd runs
        // last decides them. This listener writes animationType 1.
        rowView.setVisibility(View.VISIBLE);
        RowAnimator.previousView = rowView;

        RowAnimator.detailView = activeView;
        RowAnimator.animationType = 1;
        RowAnimator.activeRow = overlayView;
        RowAnimator.activeItem = car;
        RowAnimator.animating = true;
        car.selected = true;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
