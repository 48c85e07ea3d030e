package com.brirovio.sayarati.animation;

import android.content.Context;
import android.view.View;

import com.brirovio.sayarati.carstore.Marque;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

final class RowFlyAwayListener implements AnimatorListener {

    View primaryView, secondaryView, thirdView;
    int index;
    Context context;
    Marque car;

    RowFlyAwayListener(View primaryView, View secondaryView, View thirdView, Marque car,
            int index, Context context) {
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.thirdView = thirdView;
        this.car = car;
        this.index = index;
        this.context = context;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // RowAnimator.activeRow and detailView must already be set by an earlier onAnimationEnd in a slide or
        // fade listener. The previous selection's views are handled before startAnimation begins
        // the new one.
        ViewPropertyAnimator
                .animate(RowAnimator.activeRow)
                .translationX(0f)
                .start();

        ViewHelper.setTranslationX(RowAnimator.detailView, RowAnimator.rowWidth);

        RowAnimator.startAnimation(primaryView, secondaryView, thirdView, car, index, context);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Reads RowAnimator.detailView at the moment onAnimationEnd runs, which may differ from the view used
        // in onAnimationStart if another listener has reassigned it. If it is null, this throws
        // NullPointerException.
        RowAnimator.detailView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
