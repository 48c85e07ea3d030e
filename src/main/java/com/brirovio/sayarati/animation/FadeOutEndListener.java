/*
 * Receives the events of the fade that ToggleFadeClickListener starts, which animates fadeInView
 * to full transparency. Only the end event does anything: it clears the shared
 * RowAnimator.animating flag and the owner's listing selected flag, then hides fadeInView.
 */
package com.brirovio.sayarati.animation;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

class FadeOutEndListener implements AnimatorListener {
	
	final ToggleFadeClickListener owner;

	FadeOutEndListener(ToggleFadeClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationStart(Animator animator) {
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		
		// Set animating to false, selected row is false, and hide the view
		RowAnimator.animating = false;
		owner.listing.selected = false;

		owner.fadeInView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationCancel(Animator animator) {
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
	}

}
