/*
 * Exercises the car list screens (ListFeedActivity and ListFeedActivityBeta) and the search form
 * under Robolectric against a StubServer that is started for each test, with a CarDao opened on
 * the same application to read back what the screens store. setUp stores model 1 under the name
 * Clio, clears the static AppUtils.cars and sets AppUtils.favorites to an empty list, so the size
 * checks on those statics start from nothing. Each list is started by an Intent whose "bundle"
 * extra carries either carModele or requestName, built by the model and search helpers. Background
 * loading is awaited with TestSupport.waitFor on adapter counts, view visibility or stored rows.
 */
package com.brirovio.sayarati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brirovio.sayarati.carstore.Car;
import com.brirovio.sayarati.carstore.CarDao;
import com.brirovio.sayarati.carstore.Marque;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Car lists by model and by search, paging, thumbnails and the second list screen. */
@RunWith(RobolectricTestRunner.class)
public class CarListsTest {

	private StubServer server;
	private CarDao dao;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		// Every test starts online; tests that need offline behaviour switch it off afterwards.
		TestSupport.setOnline(true);
		app = RuntimeEnvironment.getApplication();
		// A separate DAO on the application context seeds data and checks what the screens wrote;
		// it is opened here and closed in tearDown.
		dao = new CarDao(app);
		dao.open();
		// The stand-in has 45 cars of model 1, "Clio".
		Marque clio = new Marque();
		clio.serverId = 1;
		clio.modeleName = "Clio";
		// Later tests read this row back: the model list records carsCount on it, and the offline
		// test relies on its name Clio to match a stored car.
		dao.insertMarque(clio);
		AppUtils.cars = null;
		AppUtils.favorites = new ArrayList<>();
	}

	@After
	public void tearDown() {
		dao.close();
		server.stop();
	}

	/**
	 * Every screen here reads its arguments from the nested Bundle under the extra key "bundle",
	 * not from top-level extras.
	 */
	private Intent intent(Class<?> screen, Bundle bundle) {
		return new Intent(app, screen).putExtra("bundle", bundle);
	}

	/**
	 * carModele is the model's server id, the same key the home screen's panel sends.
	 */
	private Bundle model(int serverId) {
		Bundle bundle = new Bundle();
		bundle.putInt("carModele", serverId);
		return bundle;
	}

	/**
	 * requestName is the model name to search for, the key the search form fills in.
	 */
	private Bundle search(String name) {
		Bundle bundle = new Bundle();
		bundle.putString("requestName", name);
		return bundle;
	}

	private ListFeedActivity list(Bundle bundle) {
		// setup() runs the activity through create, start and resume, so its loading has begun
		// before this returns.
		return Robolectric.buildActivity(ListFeedActivity.class, intent(ListFeedActivity.class, bundle)).setup().get();
	}

	@Test
	public void modelListStoresItsCarsAndPagesOnScrollUpToTheCount() {
		ListFeedActivity screen = list(model(1));
		// The first page holds 20 cars; item 20 below is therefore the first car of the second
		// page.
		TestSupport.waitFor(() -> screen.adapter.getCount() >= 20);
		// 45 is the model's total as the server reports it, saved on the stored model row.
		assertEquals(45, dao.getMarque(1).carsCount);
		Car stored = dao.getCar(((Car) screen.adapter.getItem(0)).id);
		assertEquals("Clio 2008", stored.title);
		assertEquals("Clio", stored.modele);
		// originalId is the server's id for the car, while id is the local row id that dao lookups
		// use.
		assertEquals(1001, stored.originalId);

		// Scrolled to the end each time, the list asks for the next page until it holds all 45.
		TestSupport.waitFor(() -> {
			int rows = screen.listView.getCount();
			// Passing visibleItemCount equal to totalItemCount from row 0 reports the whole list,
			// footer row included, as being on screen.
			screen.onScroll(screen.listView, 0, rows, rows);
			// The footer count dropping to 0 shows the list stopped offering more once all 45 were
			// held.
			return screen.adapter.getCount() == 45 && screen.listView.getFooterViewsCount() == 0;
		});
		// Pages count from 0: 45 cars at 20 a page take pages 0, 1 and 2, so page ends at 2.
		assertEquals(2, screen.page);
		// 1021 = 1001 + 20, so the server's ids run on in order from the first page into the
		// second.
		assertEquals(1021, ((Car) screen.adapter.getItem(20)).originalId);
	}

	/** Once the count is in but before the first page is shown, a scroll starts no second page. */
	@Test
	public void noScrollLoadsAPageBeforeTheFirstIsShown() throws Exception {
		// Created only: the main looper is not run, so the first page stays unshown.
		ListFeedActivity screen = Robolectric.buildActivity(ListFeedActivity.class, intent(ListFeedActivity.class, model(1))).create().get();
		// Polls for up to 20 s until scrollLimit reaches the model's count of 45.
		long end = System.currentTimeMillis() + 20000;
		while (screen.scrollLimit != 45 && System.currentTimeMillis() < end)
			Thread.sleep(20);
		// The extra 200 ms gives the background load started by the count time to run on.
		Thread.sleep(200);
		// A scroll that shows its single row as the last would normally ask for the next page;
		// loadingMore staying false shows it was refused.
		screen.onScroll(screen.listView, 0, 1, 1);
		assertFalse(screen.loadingMore);
	}

	@Test
	public void searchWithCriteriaOpensTheMatchingCars() {
		SearchActivity form = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// The max price field starts at 5 000 000,00 DA, which reaches the list as maxPrice
		// 5000000.
		assertEquals("5 000 000,00 DA", ((TextView) form.findViewById(R.id.max_price_search)).getText().toString());
		((EditText) form.findViewById(R.id.auto_complete_view)).setText("cLIO");
		((EditText) form.findViewById(R.id.date_car_search)).setText("2012");
		// The typed "cLIO" arrives as "Clio", so the model is matched without regard to case and
		// sent in the stored model's spelling.
		form.findViewById(R.id.header_ok_btn).performClick();

		// getNextStartedActivity takes the intent off Robolectric's queue, so the list below is
		// built from exactly what the form sent.
		Intent next = shadowOf(form).getNextStartedActivity();
		assertEquals(ListFeedActivity.class.getName(), next.getComponent().getClassName());
		Bundle criteria = next.getBundleExtra("bundle");
		assertEquals("Clio", criteria.getString("requestName"));
		assertEquals(2012, criteria.getInt("year"));
		assertEquals(5000000, criteria.getInt("maxPrice"));

		// Built from the form's own intent, the list runs the search with all three criteria.
		ListFeedActivity screen = Robolectric.buildActivity(ListFeedActivity.class, next).setup().get();
		// Of the four 2012 Clios one has no price, which a price range leaves out.
		TestSupport.waitFor(() -> screen.adapter.getCount() == 3);
		for (int i = 0; i < 3; i++)
			assertEquals("Clio 2012", ((Car) screen.adapter.getItem(i)).title);
	}

	@Test
	public void anEmptyModelIsRefused() {
		SearchActivity form = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// With no model typed, the full search button shows the select_car_model toast and starts
		// nothing.
		form.findViewById(R.id.fullsearch_btn).performClick();
		assertEquals(app.getString(R.string.select_car_model), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void aShownRowDownloadsItsThumbnailAndStoresIt() {
		ListFeedActivity screen = list(model(1));
		// More than one child means rows have been laid out, which is when a row asks for its
		// thumbnail.
		TestSupport.waitFor(() -> screen.listView.getChildCount() > 1);
		Car first = (Car) screen.adapter.getItem(0);
		// The image lands on the adapter's own Car object; the next line shows it was also written
		// to the stored row.
		TestSupport.waitFor(() -> first.image != null);
		assertNotNull(dao.getCar(first.id).image);
		assertEquals(View.VISIBLE, screen.listView.getChildAt(0).findViewById(R.id.photo).getVisibility());
	}

	@Test
	public void aRowOpensTheDetailsOfItsStoredCar() {
		ListFeedActivity screen = list(model(1));
		TestSupport.waitFor(() -> screen.adapter.getCount() >= 20);
		// getView with a null convertView builds a fresh row for position 2, and clicking it opens
		// that car.
		screen.adapter.getView(2, null, screen.listView).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(DetailFeedActivity.class.getName(), next.getComponent().getClassName());
		// Details are opened by the local row id, not by the server's originalId.
		assertEquals(((Car) screen.adapter.getItem(2)).id, next.getBundleExtra("bundle").getInt("carId"));
	}

	@Test
	public void offlineTheModelListShowsTheStoredCars() {
		Car car = new Car();
		car.title = "Clio stored";
		car.modele = "Clio";
		// This car exists only locally, and its modele matches the stored model name Clio.
		dao.insertCar(car);
		// Switched offline after setUp's online default and before the screen starts loading.
		TestSupport.setOnline(false);
		ListFeedActivity screen = list(model(1));
		// The screen warns with request_result_no_internet and falls back to the stored cars.
		assertEquals(app.getString(R.string.request_result_no_internet), ShadowToast.getTextOfLatestToast());
		assertEquals(1, screen.adapter.getCount());
		assertEquals("Clio stored", ((Car) screen.adapter.getItem(0)).title);
	}

	/** Also for a name with characters a URL can't hold as they are. */
	@Test
	public void aSearchWithoutResultShowsNoCarFound() {
		// The quotes and the space have to be encoded in the request; the empty answer then shows
		// emptyText and the no_car_found toast.
		ListFeedActivity screen = list(search("Nothing \"RS\""));
		TestSupport.waitFor(() -> screen.emptyText.getVisibility() == View.VISIBLE);
		assertEquals(app.getString(R.string.no_car_found), ShadowToast.getTextOfLatestToast());
		assertEquals(0, screen.adapter.getCount());
	}

	/** The same ad twice in a page is listed once, in the server's order. */
	@Test
	public void aPageListsEachAdOnce() {
		// A search with no results gives a settled, empty screen into which a page can be fed
		// directly.
		ListFeedActivity screen = list(search("Nothing"));
		TestSupport.waitFor(() -> screen.emptyText.getVisibility() == View.VISIBLE);
		// A task is built by hand and given three cars; the two "Clio B" cars share both title and
		// link.
		CarsByModelTask task = new CarsByModelTask(screen);
		task.cars = new ArrayList<>();
		for (String title : new String[] {"Clio B", "Clio A", "Clio B"}) {
			Car car = new Car();
			car.title = title;
			car.link = "http://ads.example/" + title;
			task.cars.add(car);
		}
		// showResults with status 200 treats the cars as a successful page: the duplicate is
		// dropped and keeps its first place, so the count is 2 and "Clio B" stays first.
		task.showResults(200);
		assertEquals(2, screen.adapter.getCount());
		assertEquals("Clio B", ((Car) screen.adapter.getItem(0)).title);
	}

	@Test
	public void secondScreenListsAModelsCars() {
		// ListFeedActivityBeta keeps its loaded cars in items and in the static AppUtils.cars, and
		// both are checked below.
		ListFeedActivityBeta screen = Robolectric.buildActivity(ListFeedActivityBeta.class,
				intent(ListFeedActivityBeta.class, model(1))).setup().get();
		TestSupport.waitFor(() -> screen.items != null && screen.items.size() == 20);
		assertEquals("Clio 2008", dao.getCar(screen.items.get(0).id).title);
		assertEquals(20, AppUtils.cars.size());
		// With 45 cars and 20 shown the load more button is visible; one click adds the next 20.
		assertEquals(View.VISIBLE, screen.loadMoreButton.getVisibility());
		screen.loadMoreButton.performClick();
		TestSupport.waitFor(() -> screen.items.size() == 40);
	}

	@Test
	public void secondScreenSearchLoadsMorePages() {
		ListFeedActivityBeta screen = Robolectric.buildActivity(ListFeedActivityBeta.class,
				intent(ListFeedActivityBeta.class, search("Clio"))).setup().get();
		// Search results on this screen are kept in AppUtils.favorites, which setUp emptied.
		TestSupport.waitFor(() -> AppUtils.favorites.size() == 20);
		screen.loadMoreButton.performClick();
		TestSupport.waitFor(() -> AppUtils.favorites.size() == 40);
		// currentPage counts from 0, so after one extra page it is 1.
		assertEquals(1, screen.currentPage);
		// Index 20 is the first car of the second page, and it was stored locally like the cars of
		// the first page.
		assertEquals("Clio 2015", dao.getCar(AppUtils.favorites.get(20).id).title);
	}

	@Test
	public void secondScreenSearchesATwoWordModel() {
		// A model name containing a space must still match; the two Grand Vitara cars fill
		// favorites.
		Robolectric.buildActivity(ListFeedActivityBeta.class, intent(ListFeedActivityBeta.class, search("Grand Vitara"))).setup();
		TestSupport.waitFor(() -> AppUtils.favorites.size() == 2);
		assertEquals("Grand Vitara 2009", AppUtils.favorites.get(0).title);
	}
}
