/*
 * When its animator starts, slides the shared RowAnimator.activeRow to translationX 0 over 300 ms
 * and forwards the stored views, Marque, position and context to RowAnimator.startAnimation. When
 * its animator ends, it makes the shared detailView INVISIBLE.
 */
package com.brirovio.sayarati.animation;

import android.content.Context;
import android.view.View;

import com.brirovio.sayarati.carstore.Marque;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.view.ViewPropertyAnimator;

final class FadeOutRevealFromLeftListener implements AnimatorListener{
	final View     firstView;
	final View     secondView;
	final View     thirdView;
	final Marque item;
	final int      position;
	final Context  context;
	
	FadeOutRevealFromLeftListener(View firstView, View secondView, View thirdView, Marque item, int position, Context context){
		this.firstView     = firstView;
		this.secondView    = secondView;
		this.thirdView     = thirdView;
		this.item          = item;
		this.position      = position;
		this.context       = context;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		// activeRow is looked up before startAnimation is called, so the reset applies to the row
		// active beforehand.
		ViewPropertyAnimator.animate(RowAnimator.activeRow).setDuration(300L).translationX(0.0F).start();
		RowAnimator.startAnimation(firstView, secondView, thirdView, item,position, context);
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		RowAnimator.detailView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Cancel and repeat are empty; only start and end affect RowAnimator's shared views.
	 */
	@Override
	public void onAnimationCancel(Animator animation) {
		
		
		
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
		
		
		
	}
}
