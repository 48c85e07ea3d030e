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

/**
 * Pages through up to three images of one car, one CarImageFragment per image.
 */
public class ImageViewerActivity extends FragmentActivity {

	private ViewPager pager;

	private int carId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_slider);

		pager = (ViewPager) findViewById(R.id.view_pager);
		// After recreation the id comes from the state saved in onSaveInstanceState. Otherwise it
		// comes from the "bundle" extra.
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
			if (car != null) {
				List<Fragment> fragments = new ArrayList<Fragment>();

				// image1 is used without the checks applied to image2 and image3. openImageViewer
				// starts this screen only when image1 is set.
				CarImageFragment fragment = (CarImageFragment) Fragment.instantiate(
						this, CarImageFragment.class.getName());
				fragment.setCar(car);
				// Positions 1 to 3 follow the page order. The names "bigImage", "image2" and
				// "image3" tell the fragments apart.
				fragment.setPosition(1);
				fragment.setRemoteId(car.remoteId);
				fragment.setImageName("bigImage");
				fragment.setImageUrl("http://203.0.113.1/AnnonceAgregator/" + car.image1);
				fragments.add(fragment);

				if (car.image2 != null && !car.image2.isEmpty() && !car.image2.equals("null")) {
					fragment = (CarImageFragment) Fragment.instantiate(this,
							CarImageFragment.class.getName());
					fragment.setCar(car);
					fragment.setImageName("image2");
					fragment.setPosition(2);
					fragment.setRemoteId(car.remoteId);
					// uploaded images are relative to the server, others are full URLs
					if (car.image2.startsWith("/Uploads")) {
						fragment.setImageUrl("http://203.0.113.1/AnnonceAgregator/" + car.image2);
					} else {
						fragment.setImageUrl(car.image2);
					}

					fragments.add(fragment);
				}

				if (car.image3 != null && !car.image3.isEmpty() && !car.image3.equals("null")) {
					fragment = (CarImageFragment) Fragment.instantiate(this,
							CarImageFragment.class.getName());
					fragment.setCar(car);
					fragment.setPosition(3);
					fragment.setRemoteId(car.remoteId);
					fragment.setImageName("image3");

					// Same rule as for image2: paths starting with "/Uploads" get the server
					// prefix.
					if (car.image3.startsWith("/Uploads")) {
						fragment.setImageUrl("http://203.0.113.1/AnnonceAgregator/" + car.image3);
					} else {
						fragment.setImageUrl(car.image3);
					}

					fragments.add(fragment);
				}

				// The adapter holds only the pages added above, so one to three.
				ImagePagerAdapter adapter = new ImagePagerAdapter(this, getSupportFragmentManager());
				adapter.setFragments(fragments);
				pager.setAdapter(adapter);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		// Keeps carId across recreation, so onCreate does not need the intent again.
		bundle.putInt("carId", carId);
	}

}
