package com.brirovio.sayarati.animation;

import android.view.View;
import android.view.View.OnClickListener;

import com.brirovio.sayarati.carstore.Marque;
import com.nineoldandroids.view.ViewPropertyAnimator;

/**
 * Swaps which of two views is visible. FadeOutEndListener.onAnimationEnd later clears the listing's selected
 * flag and hides fadeInView again.
 */
final class ToggleFadeClickListener implements OnClickListener {

	final View fadeOutView;
	final View fadeInView;
	final Marque listing;
	
	ToggleFadeClickListener(View fadeOutView, View fadeInView, Marque listing) {
		this.fadeOutView = fadeOutView;
		this.fadeInView = fadeInView;
		this.listing = listing;
	}
	
	public void onClick(View v) {
		
		// Hide the first view and show the second one
		fadeOutView.setVisibility(View.INVISIBLE);
		fadeInView.setVisibility(View.VISIBLE);
		
		// Animate the shown view
		ViewPropertyAnimator.animate(fadeInView).setDuration(300L).alpha(0.0f).setListener(new FadeOutEndListener(this)).start();
	}

}
