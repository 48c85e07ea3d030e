package com.brirovio.sayarati.animation;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

/**
 * Only onAnimationEnd does any work. It ends the open state, so the next animateTransition call takes
 * its direct path.
 */
class RowHideListener implements AnimatorListener {
    final FadeOutClickListener rowHolder;

    RowHideListener(FadeOutClickListener rowHolder) {
        this.rowHolder = rowHolder;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.rowHolder.listing.selected = false;
        RowAnimator.animating = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
