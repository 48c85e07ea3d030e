package com.brirovio.sayarati.animation;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

/**
 * Hides the row, unmarks its item and clears RowAnimator.animating in onAnimationEnd; the other
 * three callbacks do nothing.
 */
class HideOnEndListener implements AnimatorListener{


	final RowCollapseClickListener rowController;

	
	HideOnEndListener(RowCollapseClickListener rowController){
		
		this.rowController = rowController;
	}
	
	@Override
	public void onAnimationStart(Animator animation) {

	}

	@Override
	public void onAnimationEnd(Animator animation) {

		rowController.rowView.setVisibility(View.INVISIBLE);
		rowController.item.selected=false;
		RowAnimator.animating = false;

	}

	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}
	


}
