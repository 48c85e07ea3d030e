package com.brirovio.sayarati.animation;

import android.content.Context;
import android.view.View;

import com.brirovio.sayarati.carstore.Marque;

/**
 * Captures the arguments for RowAnimator.startAnimation so it can run later from the callback;
 * only a acts, b, c and d do nothing.
 */
final class RowAnimationListener implements com.a.a.b {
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
    public void a(com.a.a.a animator) {
        // The previous detail view is hidden before the next animation starts.
        RowAnimator.detailView.setVisibility(View.INVISIBLE);
        RowAnimator.previousView.setVisibility(View.INVISIBLE);
        RowAnimator.startAnimation(firstView, secondView, thirdView, item, position, context);
    }

    @Override
    public void b(com.a.a.a animator) {
    }

    @Override
    public void c(com.a.a.a animator) {
    }

    @Override
    public void d(com.a.a.a animator) {
    }
}
