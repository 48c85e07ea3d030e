/*
 * On confirmation, starts a CarFetchTask wired to the activity's model, list, footer button,
 * adapter, progress bar, empty view and DAO.
 */
package com.brirovio.sayarati;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.brirovio.sayarati.tasks.CarFetchTask;

class SyncConfirmListener implements DialogInterface.OnClickListener {

	ListFeedActivityBeta activity;	
	final Context context;
	SyncConfirmListener(ListFeedActivityBeta activity, Context c) {
		this.activity = activity; 	
		context = c;
	}			
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		Log.i(activity.context.getPackageName(), "sync...");		
		// The task later casts c to ListFeedActivityBeta, so c must be that activity; the strings
		// are the server id, then "0" for page, minimum price, maximum price and date.
		CarFetchTask fetchTask = new CarFetchTask(activity.model, activity.listView, activity.loadMoreButton, activity.adapter, activity.progressBar,activity.emptyView, activity.database, context);
		fetchTask.execute(activity.model.serverId+"", "0", "0", "0","0");					
	}

}
