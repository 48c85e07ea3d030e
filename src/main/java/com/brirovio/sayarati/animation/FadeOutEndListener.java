package com.brirovio.sayarati.animation;

import android.view.View;

class FadeOutEndListener implements com.a.a.b {
	
	final ToggleFadeClickListener owner;

	FadeOutEndListener(ToggleFadeClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void a(com.a.a.a animator) {
	}

	@Override
	public void b(com.a.a.a animator) {
		
		// Set animating to false, selected row is false, and hide the view
		RowAnimator.animating = false;
		owner.listing.selected = false;

		owner.fadeInView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void c(com.a.a.a animator) {
	}

	@Override
	public void d(com.a.a.a animator) {
	}

}
