package com.brirovio.sayarati.animation;

import android.view.View;

class RowHideAnimListener implements com.a.a.b {
    final RowHideClickListener owner;

    RowHideAnimListener(RowHideClickListener owner) {
        this.owner = owner;

    }

    @Override
    public void a(com.a.a.a animation) {

    }

    @Override
    public void b(com.a.a.a animation) {
        // Clears car.selected and the shared animating flag that the slide and fade listeners set
        // to true.
        owner.primaryView.setVisibility(View.INVISIBLE);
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
