/*
 * Ends the fade begun by RowHideClickListener: the owner's primaryView is hidden, car.selected is
 * cleared and RowAnimator.animating goes back to false.
 */
package com.brirovio.sayarati.animation;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

class RowHideAnimListener implements AnimatorListener {
    /**
     * The owner's non-final fields are read when the animation ends, not copied at construction.
     */
    final RowHideClickListener owner;

    RowHideAnimListener(RowHideClickListener owner) {
        this.owner = owner;

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.primaryView.setVisibility(View.INVISIBLE);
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
