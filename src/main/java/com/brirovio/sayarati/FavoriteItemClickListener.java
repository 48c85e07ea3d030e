/*
 * Opens the detail screen for the tapped favorite, passing only the car's id.
 */
package com.brirovio.sayarati;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brirovio.sayarati.carstore.Car;

class FavoriteItemClickListener implements AdapterView.OnItemClickListener{
	FavoriteFeedActivity activity;
	FavoriteItemClickListener(FavoriteFeedActivity activity){
		this.activity = activity;
	}			
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {					
		// The row position indexes the activity's favorites list directly, and a null entry opens
		// nothing.
		Car car = activity.favorites.get(position);
		if (car != null) {
			Intent intent = new Intent(activity.context, DetailFeedActivity.class);
			Bundle bundle = new Bundle();
			// The id travels as carId inside an extra named bundle, not as a top-level extra.
			bundle.putInt("carId", car.id);
			intent.putExtra("bundle", bundle);
			activity.startActivity(intent);
		}
	}	
}
