/*
 * Starts the favorites screen from a click, building the intent from the clicked view's context
 * but launching it through the activity.
 */
package com.brirovio.sayarati;

import android.content.Intent;
import android.view.View;

class FavoriteClickListener implements View.OnClickListener {

	ListFeedActivityBeta activity;
	FavoriteClickListener(ListFeedActivityBeta activity){
		this.activity = activity;
	}	
	@Override
	public void onClick(View snippet) {	            
		Intent intent;
		intent = new Intent(snippet.getContext(), FavoriteFeedActivity.class);
		activity.startActivity(intent);			
	}
}
