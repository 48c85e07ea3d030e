package com.brirovio.sayarati.animation;

import android.content.Context;
import android.view.View;

import com.a.a.a;
import com.a.a.b;
import com.brirovio.sayarati.carstore.Marque;

/**
 * Like FadeOutRevealListener but without the 300L, 0.0F chain on activeRow: a only forwards to
 * startAnimation, and b hides detailView.
 */
final class RevealListener implements b{
	final View     firstView;
	final View     secondView;
	final View     thirdView;
	final Marque item;
	final int      position;
	final Context  context;
	
	RevealListener(View firstView, View secondView, View thirdView, Marque item, int position, Context context){
		this.firstView     = firstView;
		this.secondView    = secondView;
		this.thirdView     = thirdView;
		this.item          = item;
		this.position      = position;
		this.context       = context;
	}
	@Override
	public void a(a animation) {
		RowAnimator.startAnimation(firstView, secondView, thirdView, item,position, context);
	}
	@Override
	public void b(a animation) {
		RowAnimator.detailView.setVisibility(View.INVISIBLE);
	}
	@Override
	public void c(a animation) {

		
		
	}
	@Override
	public void d(a animation) {
		
		
		
	}
}
