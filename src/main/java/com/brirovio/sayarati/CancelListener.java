/*
 * Dialog button listener whose click does nothing; the stored activity is never read by it.
 */
package com.brirovio.sayarati;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {

	ListFeedActivityBeta activity;
	CancelListener(ListFeedActivityBeta activity){
		this.activity = activity;
	}			
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		//do nothing
	}

}
