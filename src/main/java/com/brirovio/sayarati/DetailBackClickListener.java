/*
 * Makes a click on its view act like the system back key on the detail screen.
 */
package com.brirovio.sayarati;

import android.view.View;

class DetailBackClickListener implements View.OnClickListener {

	DetailFeedActivity activity;
	DetailBackClickListener(DetailFeedActivity activity){
		this.activity = activity;
	}	
	@Override
	public void onClick(View arg0) {
		activity.onBackPressed();
	}
}
