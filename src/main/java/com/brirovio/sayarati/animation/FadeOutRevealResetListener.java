/*
 * Forwards the start of its animator into RowAnimator: activeRow slides to translationX 0 over 300
 * ms, then startAnimation gets the stored views, Marque, position and context. At the end it hides
 * detailView and sets RowAnimator.animating to false.
 */
package com.brirovio.sayarati.animation;

import android.content.Context;
import android.view.View;

import com.brirovio.sayarati.carstore.Marque;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.view.ViewPropertyAnimator;

/**
 * Same as FadeOutRevealListener, except that onAnimationEnd also resets the shared animating flag.
 */
final class FadeOutRevealResetListener implements AnimatorListener{
	final View     firstView;
	final View     secondView;
	final View     thirdView;
	final Marque item;
	final int      position;
	final Context  context;
	
	FadeOutRevealResetListener(View firstView, View secondView, View thirdView, Marque item, int position, Context context){
		this.firstView     = firstView;
		this.secondView    = secondView;
		this.thirdView     = thirdView;
		this.item          = item;
		this.position      = position;
		this.context       = context;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		ViewPropertyAnimator.animate(RowAnimator.activeRow).setDuration(300L).translationX(0.0F).start();
		// activeRow is read first, so the slide-back goes to the row active before startAnimation
		// runs.
		RowAnimator.startAnimation(firstView, secondView, thirdView, item,position, context);
	}

	@Override
	public void onAnimationEnd(Animator animation) {

		RowAnimator.detailView.setVisibility(View.INVISIBLE);
		// Only onAnimationEnd clears the flag; onAnimationCancel leaves it untouched.
		RowAnimator.animating = false;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	
		
		
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
		
		
		
	}
}
