/*
 * Drives DetailFeedActivity, FavoriteFeedActivity and ImageViewerActivity under Robolectric
 * against a StubServer started for each test, with a CarDao on the same application to seed and
 * read cars. Tests store a car with store(), open its detail by local row id through carId in the
 * "bundle" extra, and follow started intents with next(), which checks the target class and builds
 * that screen from the very intent. The favourites screen is rebuilt after each toggle so that it
 * reads the current state. The viewer test waits for the downloaded big image to reach the car's
 * stored row.
 */
package com.brirovio.sayarati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirovio.sayarati.carstore.Car;
import com.brirovio.sayarati.carstore.CarDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Car detail, favourites and the image viewer, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DetailFavoritesTest {

	private StubServer server;
	private CarDao dao;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		app = RuntimeEnvironment.getApplication();
		dao = new CarDao(app);
		dao.open();
	}

	@After
	public void tearDown() {
		dao.close();
		server.stop();
	}

	/** A stored car as the list tasks store it: 1001 is a car of the stand-in, with its image. */
	private Car store() {
		Car car = new Car();
		car.originalId = 1001;
		car.title = "Clio 2008";
		car.description = "Bon Etat";
		car.price = 600000.0;
		car.originalPrice = "600 000 DA";
		car.site = "annonces.example";
		car.couleur = "Noir";
		car.transmission = "Manuelle";
		car.kilometrage = 5000;
		car.puissance = "90 ch";
		car.moteur = "1.6";
		car.energie = "Essence";
		car.specification = "Clim";
		car.adresse = "Oran";
		car.link = "http://ads.example/a/1001";
		// The two numbers in one field, split at "/", become tel1 and tel2; with no third number,
		// detail_tel_three is hidden.
		car.userTel = "0550 00 10 01/0661 00 10 01";
		car.imageUrl = "Uploads/teal.png";
		// The car returned by insertCar is what the tests use, and its id is passed as carId.
		return dao.insertCar(car);
	}

	private DetailFeedActivity detail(int carId) {
		Intent intent = new Intent(app, DetailFeedActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("carId", carId);
		intent.putExtra("bundle", bundle);
		// setup() runs the whole start-up, so the detail has read its car before this returns.
		return Robolectric.buildActivity(DetailFeedActivity.class, intent).setup().get();
	}

	/**
	 * Takes the next started intent off the queue, checks that it targets the expected class, and
	 * builds that screen from it so the extras reach it exactly as sent.
	 */
	private <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void detailShowsTheStoredCarAndDialsItsNumbers() {
		Car car = store();
		DetailFeedActivity act = detail(car.id);

		assertEquals("Clio 2008", text(act, R.id.title_detail));
		assertEquals("Clio 2008", text(act, R.id.title_mark_model));
		// The expected price is whatever formatPrice gives for 600000, so the test does not depend
		// on its exact format.
		assertEquals(AppUtils.formatPrice("600000"), text(act, R.id.prix_detail));
		assertEquals("sur annonces.example", text(act, R.id.site_detail));
		assertEquals("Noir", text(act, R.id.couleur));
		assertEquals("Manuelle", text(act, R.id.transmission));
		// kilometrage 5000 is shown as plain digits with no grouping.
		assertEquals("5000", text(act, R.id.kilometrage));
		assertEquals("90 ch", text(act, R.id.puissance));
		assertEquals("1.6", text(act, R.id.moteur));
		assertEquals("Essence", text(act, R.id.energie));
		// The stored description "Bon Etat" is shown lowercased as "bon etat".
		assertEquals("bon etat", text(act, R.id.descriptionDetail));
		assertEquals("Clim", text(act, R.id.specification));
		assertEquals("Oran", text(act, R.id.addresse));
		assertEquals("http://ads.example/a/1001", text(act, R.id.feed_link));
		assertEquals("0550 00 10 01", text(act, R.id.tel1));
		assertEquals("0661 00 10 01", text(act, R.id.tel2));
		assertEquals(View.GONE, act.findViewById(R.id.detail_tel_three).getVisibility());

		// Dialling strips the spaces: "0550 00 10 01" becomes tel:0550001001 with ACTION_DIAL.
		act.findViewById(R.id.tel1).performClick();
		Intent dial = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0550001001", dial.getDataString());
		// sms2 uses the second number with the sms scheme, its spaces stripped the same way.
		act.findViewById(R.id.sms2).performClick();
		assertEquals("sms:0661001001", shadowOf(act).getNextStartedActivity().getDataString());

		// The title bar acts as a back button and finishes the screen.
		act.findViewById(R.id.title_mark_model).performClick();
		assertTrue(act.isFinishing());
	}

	@Test
	public void unknownIdShowsNoCarAndNoViewer() {
		// No row has the local id 4242, so the screen shows the no_car_selected toast.
		DetailFeedActivity act = detail(4242);
		assertEquals(app.getString(R.string.no_car_selected), ShadowToast.getTextOfLatestToast());
		// With no car, neither the load more image button nor the image itself opens a viewer.
		act.findViewById(R.id.load_more_image).performClick();
		act.findViewById(R.id.image_detail).performClick();
		assertNull(shadowOf(act).getNextStartedActivity());

		// Started with no bundle at all, the screen opens empty.
		act = Robolectric.buildActivity(DetailFeedActivity.class, new Intent(app, DetailFeedActivity.class)).setup().get();
		act.findViewById(R.id.load_more_image).performClick();
		assertNull(shadowOf(act).getNextStartedActivity());
	}

	@Test
	public void toggleAddsToFavouritesAndSecondToggleRemoves() {
		Car car = store();
		DetailFeedActivity act = detail(car.id);
		// The first toggle marks the stored car as a favourite.
		act.findViewById(R.id.add_fav_btn).performClick();

		FavoriteFeedActivity favs = Robolectric.buildActivity(FavoriteFeedActivity.class).setup().get();
		ListView list = favs.findViewById(R.id.list_favorite);
		// The rebuilt list holds just that car, and its row shows the title and the favourite
		// indicator.
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Clio 2008", ((TextView) row.findViewById(R.id.desc_full_text)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.fav_indicator).getVisibility());
		// performItemClick passes car.id as the row id, and the detail opened from it shows the
		// same car.
		list.performItemClick(row, 0, car.id);
		DetailFeedActivity again = next(favs, DetailFeedActivity.class);
		assertEquals("Clio 2008", text(again, R.id.title_detail));
		// The header title finishes the favourites screen, just as the detail's title bar does.
		favs.findViewById(R.id.header_title).performClick();
		assertTrue(favs.isFinishing());

		// A second toggle, made from the reopened detail, removes the favourite.
		again.findViewById(R.id.add_fav_btn).performClick();
		favs = Robolectric.buildActivity(FavoriteFeedActivity.class).setup().get();
		// With no favourites the empty view is shown and no adapter is set at all, rather than an
		// empty one.
		assertEquals(View.VISIBLE, favs.findViewById(R.id.empty).getVisibility());
		assertNull(((ListView) favs.findViewById(R.id.list_favorite)).getAdapter());
	}

	@Test
	public void viewerDownloadsTheImageAndStoresItInTheRow() throws Exception {
		Car car = store();
		DetailFeedActivity act = detail(car.id);
		// load_more_image opens the viewer for a car that has an image URL.
		act.findViewById(R.id.load_more_image).performClick();
		ImageViewerActivity viewer = next(act, ImageViewerActivity.class);

		// bigImage appearing on the stored row shows that the viewer wrote the download back to
		// the car.
		TestSupport.waitFor(() -> dao.getCar(car.id).bigImage != null);
		assertNotNull(((ImageView) viewer.findViewById(R.id.image_car_viewer)).getDrawable());
		// Once the image is drawn, the progress indicator is INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, viewer.findViewById(R.id.image_progress_viewer).getVisibility());
	}
}
