/*
 * Starts the next animation through RowAnimator.startAnimation the moment its animator starts,
 * using views, Marque, position and context stored at construction. Ending, cancelling or
 * repeating changes nothing.
 */
package com.brirovio.sayarati.animation;

import android.content.Context;
import android.view.View;

import com.brirovio.sayarati.carstore.Marque;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

/**
 * Forwards to startAnimation in onAnimationStart. Unlike RevealListener, it never touches
 * detailView; the other callbacks are empty.
 */
final class RevealQuietListener implements AnimatorListener{
	final View     firstView;
	final View     secondView;
	final View     thirdView;
	final Marque item;
	final int      position;
	final Context  context;
	
	RevealQuietListener(View firstView, View secondView, View thirdView, Marque item, int position, Context context){
		this.firstView     = firstView;
		this.secondView    = secondView;
		this.thirdView     = thirdView;
		this.item          = item;
		this.position      = position;
		this.context       = context;
	}
	@Override
	public void onAnimationStart(Animator animation) {
		// The position and Marque go through unchanged; this class reads none of its fields
		// itself.
		RowAnimator.startAnimation(firstView, secondView, thirdView, item,position, context);
		
	}
	/**
	 * The end changes no static RowAnimator state, neither detailView nor animating.
	 */
	@Override
	public void onAnimationEnd(Animator animation) {
		
		
	}
	@Override
	public void onAnimationCancel(Animator animation) {

	
		
	}
	@Override
	public void onAnimationRepeat(Animator animation) {
		
		
		
	}
}
