package com.brirovio.sayarati.animation;

import android.view.View;

import com.a.a.a;
import com.a.a.b;

/**
 * Hides the row, unmarks its item and clears RowAnimator.animating in b; the other three callbacks
 * do nothing.
 */
class HideOnEndListener implements b{


	final RowCollapseClickListener rowController;

	
	HideOnEndListener(RowCollapseClickListener rowController){
		
		this.rowController = rowController;
	}
	
	@Override
	public void a(a animation) {

	}

	@Override
	public void b(a animation) {

		rowController.rowView.setVisibility(View.INVISIBLE);
		rowController.item.selected=false;
		RowAnimator.animating = false;

	}

	@Override
	public void c(a animation) {

	}

	@Override
	public void d(a animation) {

	}
	


}
