/*
 * Image click handler set by bounceRowIn: on a tap it shows the panel, hides the row content,
 * fades the panel out over 300 ms and slides the row back to 0 over 280 ms.
 */
package com.brirovio.sayarati.animation;

import android.view.View;

import com.brirovio.sayarati.carstore.Marque;
import com.nineoldandroids.view.ViewPropertyAnimator;

final class RowCollapseClickListener implements View.OnClickListener {
    final View detailView;
    final View rowView;
    final Marque item;
    final View activeView;

    RowCollapseClickListener(View detailView, View rowView, Marque item, View activeView) {
        this.detailView = detailView;
        this.rowView = rowView;
        this.item = item;
        this.activeView = activeView;
    }

    @Override
    public void onClick(View v) {
        this.detailView.setVisibility(View.VISIBLE);
        this.rowView.setVisibility(View.INVISIBLE);
        // HideOnEndListener receives this listener, and with it its views and item, for the work
        // after the fade.
        ViewPropertyAnimator.animate(this.detailView).setDuration(300L).alpha(0.0F).setListener(new HideOnEndListener(this)).start();
        ViewPropertyAnimator.animate(this.activeView).setDuration(280L).translationX(0.0F).start();
    }
}
