/*
 * Opens DetailFeedActivity for a clicked car row, using the id from the CarViewHolder that
 * CarListAdapter stored in the row's tag and sending it inside a bundle.
 */
package com.brirovio.sayarati.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.brirovio.sayarati.DetailFeedActivity;

class DetailClickListener implements OnClickListener 
{
	final CarListAdapter adapter;
	
	DetailClickListener(CarListAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	public void onClick(View v) 
	{
			int carId = ((CarViewHolder) v.getTag()).carId;
			Intent intent = new Intent(adapter.context, DetailFeedActivity.class);
			Bundle bundle = new Bundle();
			// Ids of zero or less start nothing; otherwise the activity is started for result with
			// request code 1, which needs the adapter's context to be an Activity.
			if (carId > 0) {
				bundle.putInt("carId", carId);
				intent.putExtra("bundle", bundle);
				((Activity) adapter.context).startActivityForResult(intent, 1);
			}
	}
}
