package com.brirovio.sayarati.animation;

import android.view.View;

class RowShowAnimListener implements com.a.a.b {
    final RowShowClickListener owner;

    RowShowAnimListener(RowShowClickListener owner) {
        this.owner = owner;

    }

    @Override
    public void a(com.a.a.a animation) {
        // Unlike its sibling listeners, this chain is given no 300L.
        com.a.c.c
                .a(owner.thirdView)
                .a(0f)
                .a();
    }

    @Override
    public void b(com.a.a.a animation) {
        // Hides secondaryView and clears selection and animating, completing the click begun in
        // RowShowClickListener.
        owner.secondaryView.setVisibility(View.INVISIBLE);
        RowAnimator.animating = false;
        owner.car.selected = false;
    }

    @Override
    public void c(com.a.a.a animation) {}

    @Override
    public void d(com.a.a.a animation) {

    }
}
