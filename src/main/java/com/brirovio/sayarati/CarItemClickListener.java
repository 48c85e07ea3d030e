/*
 * Opens the detail screen for a tapped row of the activity's car list, passing the car's id as
 * carId inside a bundle stored under the bundle extra.
 */
package com.brirovio.sayarati;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.brirovio.sayarati.carstore.Car;

class CarItemClickListener implements AdapterView.OnItemClickListener{
	ListFeedActivityBeta activity;
	CarItemClickListener(ListFeedActivityBeta activity){
		this.activity = activity;
	}			
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {					
		if (activity.items != null){
			Intent intent = new Intent(activity.context, DetailFeedActivity.class);
			Bundle bundle = new Bundle();
			// The row position indexes activity.items directly; a null list or a null entry means
			// the tap is ignored.
			Car car = activity.items.get(position);
			if (car != null) {
				bundle.putInt("carId", car.id);
				Log.i(activity.getPackageName(), "click car id= " + car.id);
				intent.putExtra("bundle", bundle);
				activity.startActivity(intent);
			}
		}
	}	
}
