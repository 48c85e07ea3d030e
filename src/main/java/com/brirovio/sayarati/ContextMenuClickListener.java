/*
 * Turns a click on a view into opening that view's context menu on the activity.
 */
package com.brirovio.sayarati;

import android.view.View;

class ContextMenuClickListener implements View.OnClickListener {

	ListFeedActivityBeta activity;
	ContextMenuClickListener(ListFeedActivityBeta activity){
		this.activity = activity;
	}	
	@Override
	public void onClick(View view) {
		activity.openContextMenu(view);			
	}
}
