/*
 * Opens the activity's image viewer for the car given at construction, passing the clicked view
 * along.
 */
package com.brirovio.sayarati;

import android.view.View;

import com.brirovio.sayarati.carstore.Car;

class DetailCarClickListener implements View.OnClickListener {

	DetailFeedActivity activity;
	Car car;
	DetailCarClickListener(DetailFeedActivity activity, Car car){
		this.activity = activity;
		this.car = car;
	}	
	@Override
	public void onClick(View v) {
		activity.openImageViewer(v, car);
	}
}
