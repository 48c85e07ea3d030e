package com.brirovio.sayarati.animation;

/**
 * Only callback b does any work. It ends the open state, so the next animateTransition call takes
 * its direct path.
 */
class RowHideListener implements com.a.a.b {
    final FadeOutClickListener rowHolder;

    RowHideListener(FadeOutClickListener rowHolder) {
        this.rowHolder = rowHolder;
    }

    @Override
    public void a(com.a.a.a animation) {
    }

    @Override
    public void b(com.a.a.a animation) {
        this.rowHolder.listing.selected = false;
        RowAnimator.animating = false;
    }

    @Override
    public void c(com.a.a.a animation) {
    }

    @Override
    public void d(com.a.a.a animation) {
    }
}
