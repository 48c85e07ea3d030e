/*
 * On confirmation, calls deleteCars on the activity's CarDao and then leaves the screen through
 * back navigation.
 */
package com.brirovio.sayarati;

import android.content.DialogInterface;
import android.util.Log;

import com.brirovio.sayarati.carstore.CarDao;

import java.sql.SQLException;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	ListFeedActivityBeta activity;
	DeleteConfirmListener(ListFeedActivityBeta activity) {
		this.activity = activity;
	}			
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The DAO is created on first use and kept on the activity, so later listeners reuse it.
		if (activity.database == null) activity.database = new CarDao(activity.context);
		try {
			activity.database.open();			
			activity.database.deleteCars();				
			Log.i(activity.context.getPackageName(), "deleting data done");
			// If open or deleteCars throws, close and back navigation are skipped and only the
			// message is logged.
			activity.database.close();				
			activity.onBackPressed();				
		} catch (SQLException e) {
			if (e != null)
				Log.e(activity.context.getPackageName(), e.getMessage());					
		}						
	}
}
