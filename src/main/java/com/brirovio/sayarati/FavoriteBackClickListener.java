/*
 * Makes a click on its view act like the system back key on the favorites screen.
 */
package com.brirovio.sayarati;

import android.view.View;

class FavoriteBackClickListener implements View.OnClickListener {

	FavoriteFeedActivity activity;
	FavoriteBackClickListener(FavoriteFeedActivity activity){
		this.activity = activity;
	}	
	@Override
	public void onClick(View arg0) {
		activity.onBackPressed();
	}
}
