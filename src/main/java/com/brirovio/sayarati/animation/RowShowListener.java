/*
 * Ends bounceRowIn's fade-in: when the panel's fade finishes it shows the row content, marks the
 * item selected, stores the open row in RowAnimator's static fields and starts the background
 * refresh through loadRowImage.
 */
package com.brirovio.sayarati.animation;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirovio.sayarati.carstore.Marque;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

/**
 * When onAnimationEnd runs, this records the shown row as the open one; the other callbacks do
 * nothing.
 */
final class RowShowListener implements AnimatorListener {
    /**
     * The five text views and the image view are kept only to pass on to loadRowImage.
     */
    final TextView titleView;
    final TextView countView;
    final TextView priceView;
    final TextView priceToView;
    final TextView waitView;
    final Marque item;
    final ImageView imageView;
    final View activeView;
    final View rowView;
    final View detailView;
    final Context context;

    RowShowListener(View rowView,
                    Marque item,
                    View detailView,
                    View activeView,
                    Context context,
                    TextView titleView,
                    TextView countView,
                    TextView priceView,
                    TextView priceToView,
                    TextView waitView,
                    ImageView imageView) {
        this.rowView = rowView;
        this.item = item;
        this.detailView = detailView;
        this.activeView = activeView;
        this.context = context;
        this.titleView = titleView;
        this.countView = countView;
        this.priceView = priceView;
        this.priceToView = priceToView;
        this.waitView = waitView;
        this.imageView = imageView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The row content becomes visible only once the fade has ended.
        this.rowView.setVisibility(View.VISIBLE);
        this.item.selected = true;

        // All shared fields are written before animating becomes true, because animateTransition
        // reads activeItem and activeRow as soon as animating is true.
        RowAnimator.previousView = this.rowView;
        RowAnimator.detailView = this.detailView;
        RowAnimator.activeRow = this.activeView;
        // 7 selects the fade-out exit in animateTransition for a row opened this way.
        RowAnimator.animationType = 7;
        RowAnimator.activeItem = this.item;
        RowAnimator.animating = true;
        // The refresh starts only after the state is stored, and it does nothing when the date
        // check and the image check find no need or the network is down.
        RowAnimator.loadRowImage(this.item, this.context, this.titleView, this.countView, this.priceView, this.priceToView, this.waitView, this.imageView);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
