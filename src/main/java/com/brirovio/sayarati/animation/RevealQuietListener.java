package com.brirovio.sayarati.animation;

import android.content.Context;
import android.view.View;

import com.a.a.a;
import com.a.a.b;
import com.brirovio.sayarati.carstore.Marque;

/**
 * Forwards to startAnimation in a. Unlike RevealListener, it never touches detailView; b, c and d
 * are empty.
 */
final class RevealQuietListener implements b{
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
	public void a(a animation) {
		RowAnimator.startAnimation(firstView, secondView, thirdView, item,position, context);
		
	}
	@Override
	public void b(a animation) {
		
		
	}
	@Override
	public void c(a animation) {

	
		
	}
	@Override
	public void d(a animation) {
		
		
		
	}
}
