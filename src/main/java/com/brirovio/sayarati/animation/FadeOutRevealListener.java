/*
 * Links two animations through shared RowAnimator state: the start of the listened-to animator
 * moves activeRow back to translationX 0 over 300 ms and launches startAnimation with the six
 * captured arguments. Its end hides detailView, whichever view RowAnimator holds then.
 */
package com.brirovio.sayarati.animation;

import android.content.Context;
import android.view.View;

import com.brirovio.sayarati.carstore.Marque;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.view.ViewPropertyAnimator;

final class FadeOutRevealListener implements AnimatorListener{
	final View     firstView;
	final View     secondView;
	final View     thirdView;
	final Marque item;
	final int      position;
	final Context  context;
	
	FadeOutRevealListener(View firstView, View secondView, View thirdView, Marque item, int position, Context context){
		this.firstView     = firstView;
		this.secondView    = secondView;
		this.thirdView     = thirdView;
		this.item          = item;
		this.position      = position;
		this.context       = context;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		// fade out the currently active row, then start the next animation
		ViewPropertyAnimator.animate(RowAnimator.activeRow).setDuration(300L).translationX(0.0F).start();
		// Called right after the activeRow animation begins, so both run together rather than one
		// after the other.
		RowAnimator.startAnimation(firstView, secondView, thirdView, item,position, context);
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// Reads the static field at end time, not a view captured when this listener was built.
		RowAnimator.detailView.setVisibility(View.INVISIBLE);
		
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		
		
		
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
		
		
		
	}
}
