package com.brirovio.sayarati.animation;

import android.view.View;

class RowSpinAnimListener implements com.a.a.b {
    final RowSpinClickListener owner;

    RowSpinAnimListener(RowSpinClickListener owner) {
        this.owner = owner;

    }

    @Override
    public void a(com.a.a.a animation) {
        com.a.c.c
            .a(owner.thirdView)
            .a(300L)
            .a(0f)
            .a();
    }

    @Override
    public void b(com.a.a.a animation) {
        // Ends the cycle like the other click anim listeners: hides secondaryView, then clears
        // car.selected and animating.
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
