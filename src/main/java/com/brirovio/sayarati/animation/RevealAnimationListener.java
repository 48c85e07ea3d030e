package com.brirovio.sayarati.animation;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirovio.sayarati.carstore.Marque;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

/**
 * Holds the views and listing for a row reveal. Only onAnimationEnd does work, making the views visible and
 * recording them in RowAnimator.
 */
final class RevealAnimationListener implements AnimatorListener {
	
	final View primaryView;
	final View secondaryView;
	final Marque listing;
	final View tertiaryView;
	final Context context;
	final TextView titleText;
	final TextView priceText;
	final TextView yearText;
	final TextView dateText;
	final TextView urlText;
	final ImageView photo;
	
	RevealAnimationListener(View primaryView, View secondaryView, Marque listing, View tertiaryView, Context context, TextView titleText, TextView priceText, TextView yearText, TextView dateText, TextView urlText, ImageView photo) {
		this.primaryView = primaryView;
		this.secondaryView = secondaryView;
		this.listing = listing;
		this.tertiaryView = tertiaryView;
		this.context = context;
		this.titleText = titleText;
		this.priceText = priceText;
		this.yearText = yearText;
		this.dateText = dateText;
		this.urlText = urlText;
		this.photo = photo;
	}

	@Override
	public void onAnimationStart(Animator animator) {
	}

	/**
	 * RowAnimator fields are static, so only one row is tracked at a time and this replaces any
	 * earlier row. animating stays true until FadeOutEndListener.onAnimationEnd resets it.
	 */
	@Override
	public void onAnimationEnd(Animator animator) {
		// Show the two views
		primaryView.setVisibility(View.VISIBLE);
		secondaryView.setVisibility(View.VISIBLE);
		
		// Mark this listing as selected
		listing.selected = true;

		RowAnimator.previousView = secondaryView;
		RowAnimator.detailView = primaryView;
		RowAnimator.activeRow = tertiaryView;
		RowAnimator.animationType = 6;
		RowAnimator.activeItem = listing;
		RowAnimator.animating = true;
		
		RowAnimator.loadRowImage(listing, context, titleText, priceText, yearText, dateText, urlText, photo);
		
	}

	@Override
	public void onAnimationCancel(Animator animator) {
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
	}

}
