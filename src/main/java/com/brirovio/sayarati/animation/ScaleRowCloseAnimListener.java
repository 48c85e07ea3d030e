/*
 * Finishes the close that ScaleRowCloseClickListener starts. When the secondaryView slide begins,
 * it slides the owner's thirdView back to translation 0 over 300 ms. When the slide ends, it hides
 * secondaryView and clears the selection and RowAnimator.animating.
 */
package com.brirovio.sayarati.animation;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.view.ViewPropertyAnimator;

class ScaleRowCloseAnimListener implements AnimatorListener {
    /**
     * The owner's fields are read when each callback runs, not copied when this listener is built.
     */
    final ScaleRowCloseClickListener owner;

    ScaleRowCloseAnimListener(ScaleRowCloseClickListener owner) {
        this.owner = owner;

    }

    @Override
    public void onAnimationStart(Animator animation) {
        ViewPropertyAnimator
                .animate(owner.thirdView)
                .setDuration(300L)
                .translationX(0f)
                .start();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Same ending as RowSlideOutAnimListener: hides secondaryView, then clears car.selected
        // and animating.
        owner.secondaryView.setVisibility(View.INVISIBLE);
        owner.car.selected = false;
        RowAnimator.animating = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
