/*
 * Shows the photos of one car as swipeable pages. The car id comes from the saved state when the
 * activity is recreated, otherwise from the intent's "bundle" extra, and onSaveInstanceState
 * writes it back. With a positive id the car is read from CarDao and one CarImageFragment is built
 * per image: always the main image, then image2 and image3 only when their URLs are set. Each
 * fragment gets the car, a position code, the car's originalId, a column name and a full URL. An
 * ImagePagerAdapter then hands the fragments to the ViewPager.
 */
package com.brirovio.sayarati;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.brirovio.sayarati.carstore.Car;
import com.brirovio.sayarati.carstore.CarDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ImageViewerActivity extends FragmentActivity {

	private ViewPager pager;

	private int carId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_slider);

		pager = (ViewPager) findViewById(R.id.view_pager);
		// A recreated activity takes the id saved in onSaveInstanceState, so it reloads the same
		// car without needing the intent.
		if (savedInstanceState != null) {
			carId = savedInstanceState.getInt("carId");
		} else {
			carId = getIntent().getBundleExtra("bundle").getInt("carId");
		}
		// An id of 0 or less leaves the pager without an adapter.
		if (carId > 0) {

			CarDao database = new CarDao(this);
			Car car = null;
			try {
				database.open();
				car = database.getCar(carId);
				database.close();

			} catch (SQLException e) {
				if (e != null) {
					Log.e(getPackageName(), "erreur " + e.getMessage());
				}
			}
			// car is still null when the read threw, so the pager then gets no adapter.
			if (car != null) {
				List<Fragment> fragments = new ArrayList<Fragment>();

				// imageUrl is used without the checks applied to image2Url and image3Url. openImageViewer
				// starts this screen only when imageUrl is set.
				CarImageFragment fragment = (CarImageFragment) Fragment.instantiate(
						this, CarImageFragment.class.getName());
				fragment.setCarInfo(car);
				// Code 1 with column "bigImage" marks the first image; the others use 2 with
				// "image2" and 3 with "image3".
				fragment.setImgCode(1);
				fragment.setImageIndex(car.originalId);
				fragment.setColumn("bigImage");
				// The first URL is always prefixed with AppUtils.serverUrl(); the others are
				// prefixed only when they start with "/Uploads".
				fragment.setImageUrl(AppUtils.serverUrl() + car.imageUrl);
				fragments.add(fragment);

				// A URL counts as set when it is non-null, non-empty and not the text "null".
				if (car.image2Url != null && !car.image2Url.isEmpty() && !car.image2Url.equals("null")) {
					fragment = (CarImageFragment) Fragment.instantiate(this,
							CarImageFragment.class.getName());
					fragment.setCarInfo(car);
					fragment.setColumn("image2");
					fragment.setImgCode(2);
					fragment.setImageIndex(car.originalId);
					// uploaded images are relative to the server, others are full URLs
					if (car.image2Url.startsWith("/Uploads")) {
						fragment.setImageUrl(AppUtils.serverUrl() + car.image2Url);
					} else {
						fragment.setImageUrl(car.image2Url);
					}

					fragments.add(fragment);
				}

				if (car.image3Url != null && !car.image3Url.isEmpty() && !car.image3Url.equals("null")) {
					fragment = (CarImageFragment) Fragment.instantiate(this,
							CarImageFragment.class.getName());
					fragment.setCarInfo(car);
					fragment.setImgCode(3);
					fragment.setImageIndex(car.originalId);
					fragment.setColumn("image3");

					// For example "/Uploads/x.jpg" becomes serverUrl() followed by
					// "/Uploads/x.jpg", while a value not starting with "/Uploads" is passed
					// unchanged.
					if (car.image3Url.startsWith("/Uploads")) {
						fragment.setImageUrl(AppUtils.serverUrl() + car.image3Url);
					} else {
						fragment.setImageUrl(car.image3Url);
					}

					fragments.add(fragment);
				}

				// Pages follow list order: main image, then image2, then image3 when present.
				ImagePagerAdapter adapter = new ImagePagerAdapter(this, getSupportFragmentManager());
				adapter.setFragments(fragments);
				pager.setAdapter(adapter);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		bundle.putInt("carId", carId);
	}

}
