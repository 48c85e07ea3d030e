/*
 * Animator listener that, when its animation starts, hides RowAnimator's shared detailView and
 * previousView. It then calls RowAnimator.startAnimation with the views, Marque, position and
 * Context it was built with, which chains the next animation onto this one.
 */
package com.brirovio.sayarati.animation;

import android.content.Context;
import android.view.View;

import com.brirovio.sayarati.carstore.Marque;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

/**
 * Captures the arguments for RowAnimator.startAnimation so it can run later from the callback;
 * only onAnimationStart acts, the other callbacks do nothing.
 */
final class RowAnimationListener implements AnimatorListener {
    final View firstView;
    final View secondView;
    final View thirdView;
    final Marque item;
    final int position;
    final Context context;

    RowAnimationListener(View firstView, View secondView, View thirdView, Marque item, int position, Context context) {
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.item = item;
        this.position = position;
        this.context = context;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // Both static views must already be set in RowAnimator before this animation starts, or
        // these calls fail.
        RowAnimator.detailView.setVisibility(View.INVISIBLE);
        RowAnimator.previousView.setVisibility(View.INVISIBLE);
        // The two views are hidden before the next animation begins.
        RowAnimator.startAnimation(firstView, secondView, thirdView, item, position, context);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
