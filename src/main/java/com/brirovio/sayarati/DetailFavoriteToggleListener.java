package com.brirovio.sayarati;

import android.view.View;

import com.brirovio.sayarati.carstore.Car;
import com.brirovio.sayarati.carstore.CarDao;

import java.sql.SQLException;

/**
 * Flips the stored car's favorite flag between 0 and 1. A fresh DAO is used, because onStop
 * closes the activity's one.
 */
class DetailFavoriteToggleListener implements View.OnClickListener {

	DetailFeedActivity activity;
	int carId;
	DetailFavoriteToggleListener(DetailFeedActivity activity, int carId){
		this.activity = activity;
		this.carId = carId;
	}	
	@Override
	public void onClick(View v) {
		if (carId <= 0)
			return;
		CarDao database = new CarDao(activity);
		try {
			database.open();
			Car car = database.getCar(carId);
			if (car != null) {
				car.favorite = (car.favorite == 1) ? 0 : 1;
				database.updateFavorite(car);
			}
			database.close();
		} catch (SQLException e) {
		}
	}
}
