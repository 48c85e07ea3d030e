package com.brirovio.sayarati.animation;

import android.content.Context;
import android.view.View;

import com.a.a.a;
import com.a.a.b;
import com.brirovio.sayarati.carstore.Marque;

/**
 * Forwards its three views, item, position and context unchanged to RowAnimator.startAnimation.
 */
final class FadeOutRevealListener implements b{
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
	public void a(a animation) {
		// fade out the currently active row, then start the next animation
		com.a.c.c.a(RowAnimator.activeRow).a(300L).a(0.0F).a();
		// Runs after the activeRow chain is issued, so that chain acts on activeRow as it stood
		// before this call.
		RowAnimator.startAnimation(firstView, secondView, thirdView, item,position, context);
	}

	@Override
	public void b(a animation) {
		// RowAnimator.animating is left as it is here.
		RowAnimator.detailView.setVisibility(View.INVISIBLE);
		
	}

	@Override
	public void c(a animation) {
		
		
		
	}

	@Override
	public void d(a animation) {
		
		
		
	}
}
