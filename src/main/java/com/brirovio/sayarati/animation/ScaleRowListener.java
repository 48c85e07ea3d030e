/*
 * Runs when a row-open animation starts and ends. At start it slides view left by three times
 * offset over 300 ms. At end it shows shownView, marks car selected and writes the row into
 * RowAnimator's statics with animationType 4. Last it fills the text and photo views through
 * loadRowImage.
 */
package com.brirovio.sayarati.animation;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirovio.sayarati.carstore.Marque;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.view.ViewPropertyAnimator;

final class ScaleRowListener implements AnimatorListener {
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
     * Parameters do not follow field order. Because view, shownView and hiddenView share one type,
     * swapping any two of them still compiles.
     */
    ScaleRowListener(View view, int offset, View shownView, Marque car, View hiddenView,
                         Context context, TextView priceView, TextView titleView, TextView yearView,
                         TextView mileageView, TextView engineView, ImageView photoView) {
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
    public void onAnimationStart(Animator animation) {
        // Starts as the listened animation starts, so the two run side by side; with offset 120
        // view moves to -360.0f.
        ViewPropertyAnimator
                .animate(view)
                .setDuration(300L)
                .translationX(-(offset * 3))
                .start();

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        shownView.setVisibility(View.VISIBLE);
        car.selected = true;
        RowAnimator.previousView = shownView;
        RowAnimator.detailView = hiddenView;
        RowAnimator.activeRow = view;
        // FlipRowInListener makes the same moves but writes 44, so this value is the only thing
        // that tells the two apart.
        RowAnimator.animationType = 4;
        RowAnimator.activeItem = car;
        // Left true after this callback; ScaleRowCloseAnimListener is one place that sets it back
        // to false.
        RowAnimator.animating = true;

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
