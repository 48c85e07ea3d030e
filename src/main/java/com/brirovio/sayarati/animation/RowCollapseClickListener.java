package com.brirovio.sayarati.animation;

import android.view.View;

import com.brirovio.sayarati.carstore.Marque;

/**
 * Collapses a row opened by bounceRowIn; it hides rowView at once.
 */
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
        // Both chains start together. Only the detailView chain has a listener, HideOnEndListener,
        // which receives this click listener.
        com.a.c.c.a(this.detailView).a(300L).b(0.0F).a(new HideOnEndListener(this)).a();
        com.a.c.c.a(this.activeView).a(280L).a(0.0F).a();
    }
}
