/*
 * Listener for the slide-out begun by RowSlideOutClickListener. It reaches thirdView,
 * secondaryView and car through its owner, and sets RowAnimator.animating back to false when the
 * slide-out ends.
 */
package com.brirovio.sayarati.animation;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.view.ViewPropertyAnimator;

class RowSlideOutAnimListener implements AnimatorListener {
    /**
     * The owner's fields are non-final and are read when each callback fires, so they reflect the
     * click listener's values at that time.
     */
    final RowSlideOutClickListener owner;

    RowSlideOutAnimListener(RowSlideOutClickListener owner) {
        this.owner = owner;

    }

    @Override
    public void onAnimationStart(Animator animation) {
        // thirdView is given 0f with 300L here; onAnimationEnd then hides secondaryView and clears the
        // selection.
        ViewPropertyAnimator
                .animate(owner.thirdView)
                .setDuration(300L)
                .translationX(0f)
                .start();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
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
