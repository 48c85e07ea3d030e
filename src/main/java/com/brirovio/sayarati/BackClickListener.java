/*
 * Forwards a view click to the activity's back handling, so tapping the view acts like pressing
 * Back.
 */
package com.brirovio.sayarati;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	ListFeedActivityBeta activity;
	BackClickListener(ListFeedActivityBeta activity){
		this.activity = activity;
	}	
	@Override
	public void onClick(View arg0) {
		activity.onBackPressed();
	}
}
