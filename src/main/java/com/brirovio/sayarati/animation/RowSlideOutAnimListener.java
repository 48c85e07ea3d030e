package com.brirovio.sayarati.animation;

import android.view.View;

class RowSlideOutAnimListener implements com.a.a.b {
    final RowSlideOutClickListener owner;

    RowSlideOutAnimListener(RowSlideOutClickListener owner) {
        this.owner = owner;

    }

    @Override
    public void a(com.a.a.a animation) {
        // thirdView is given 0f with 300L here; b then hides secondaryView and clears the
        // selection.
        com.a.c.c
                .a(owner.thirdView)
                .a(300L)
                .a(0f)
                .a();
    }

    @Override
    public void b(com.a.a.a animation) {
        owner.secondaryView.setVisibility(View.INVISIBLE);
        owner.car.selected = false;
        RowAnimator.animating = false;
    }

    @Override
    public void c(com.a.a.a animation) {

    }

    @Override
    public void d(com.a.a.a animation) {

    }
}
