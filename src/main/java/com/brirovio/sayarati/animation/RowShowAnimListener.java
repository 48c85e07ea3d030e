/*
 * Listener for the fade begun by RowShowClickListener. As the fade starts, it moves the owner's
 * thirdView back to translationX 0. When the fade ends, it hides secondaryView, clears
 * car.selected and sets RowAnimator.animating to false.
 */
package com.brirovio.sayarati.animation;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.view.ViewPropertyAnimator;

class RowShowAnimListener implements AnimatorListener {
    final RowShowClickListener owner;

    RowShowAnimListener(RowShowClickListener owner) {
        this.owner = owner;

    }

    @Override
    public void onAnimationStart(Animator animation) {
        // No duration is set, unlike the slide, slide-out and spin listeners, so this uses the
        // animator's default.
        ViewPropertyAnimator
                .animate(owner.thirdView)
                .translationX(0f)
                .start();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.secondaryView.setVisibility(View.INVISIBLE);
        RowAnimator.animating = false;
        owner.car.selected = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {}

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
