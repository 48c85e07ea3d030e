/*
 * On click, hides firstView and secondView at once, then animates animatedView back to a
 * horizontal offset of zero over 300 ms. A RowHideListener built from this listener receives the
 * animation's events, and the stored listing reaches it through this object.
 */
package com.brirovio.sayarati.animation;

import android.view.View;
import android.view.View.OnClickListener;

import com.brirovio.sayarati.carstore.Marque;
import com.nineoldandroids.view.ViewPropertyAnimator;

final class FadeOutClickListener implements OnClickListener {
	
	final View firstView;
	final View secondView;
	final View animatedView;
	final Marque listing;
	
	FadeOutClickListener(View firstView, View secondView, View animatedView, Marque listing) {
		this.firstView = firstView;
		this.secondView = secondView;
		this.animatedView = animatedView;
		this.listing = listing;
	}
	
	@Override
	public void onClick(View v) {
		
		// Hide the first two views
		firstView.setVisibility(View.INVISIBLE);
		secondView.setVisibility(View.INVISIBLE);
		
		// Animate the third view
		ViewPropertyAnimator.animate(animatedView).setDuration(300L).translationX(0.0f).setListener(new RowHideListener(this)).start();
		
	}

}
