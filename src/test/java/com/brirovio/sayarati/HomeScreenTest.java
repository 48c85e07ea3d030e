/*
 * Tests MainActivity's list of model rows, the info panel a row opens over itself, the refresh of
 * a stale model's info from the server, the header buttons, the refresh dialog, notification
 * forwarding and how long the network receiver stays registered. Models are stored through a
 * CarDao before the screen starts, and the rows and panels then show those stored values.
 * Animations are driven by idling Robolectric's main looper: start() idles it once after setup,
 * and tap() clicks and then advances the clock by a second. Tests that change the server address
 * set the sayarati.server system property before tapping.
 */
package com.brirovio.sayarati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brirovio.sayarati.animation.RowAnimator;
import com.brirovio.sayarati.animation.RowType;
import com.brirovio.sayarati.carstore.Car;
import com.brirovio.sayarati.carstore.CarDao;
import com.brirovio.sayarati.carstore.Marque;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** The home screen: model rows, animated info panels, model info refresh, header and refresh. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	private StubServer server;
	private Application app;
	private CarDao dao;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		TestSupport.setOnline(true);
		app = RuntimeEnvironment.getApplication();
		RowAnimator.animating = false; // static, would survive the previous test
		dao = new CarDao(app);
		dao.open();
	}

	@After
	public void tearDown() {
		dao.close();
		server.stop();
	}

	/** Stores models first..last (ids as on the stand-in), up to date; getAllMarques gives them by id. */
	private void store(int first, int last, int isPremium) {
		for (int id = first; id <= last; id++) {
			Marque m = new Marque();
			m.serverId = id;
			// marqueOrder runs opposite to id: model 1 gets 99 and model 16 gets 84.
			m.marqueOrder = 100 - id;
			m.modeleName = "Model" + id;
			m.marqueName = "Make";
			m.isPremium = isPremium;
			m.carsCount = id;
			// The prices are the id followed by 000 and 999, so model 3 gets 3000 and 3999, the
			// values its panel shows.
			m.minPrice = id + "000";
			m.maxPrice = id + "999";
			// A current updateDate counts as up to date; the refresh tests replace it with Date(0)
			// to make a model stale.
			m.updateDate = new Date();
			dao.insertMarque(m);
		}
	}

	private MainActivity start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Idling the main looper runs the work posted during setup, such as filling the list.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Taps a view and lets its 300 ms animations run out. */
	private static void tap(View view) {
		view.performClick();
		// One second is enough for a closing animation followed by an opening one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static String text(View panel, int id) {
		return ((TextView) panel.findViewById(id)).getText().toString();
	}

	private String nextStarted() {
		// Each call takes one intent off the queue, so successive calls see successive starts.
		return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void rowsShowTheStoredModels() {
		store(1, 16, 0);
		store(17, 19, 1);
		ListView list = start().findViewById(R.id.listAuto);
		ListAdapter adapter = list.getAdapter();

		// models 13-16 make one overflow row, the three premium ones a featured row each
		assertEquals(4, adapter.getCount());
		// RowType.values()[i].ordinal() is just i, so this checks that row i has view type i.
		for (int i = 0; i < 4; i++)
			assertEquals(RowType.values()[i].ordinal(), adapter.getItemViewType(i));
		// The overflow row lists models from 16 down to 13, highest id in slot 1.
		View overflow = list.getChildAt(0);
		assertEquals(16, ((Marque) overflow.findViewById(R.id.row_img1).getTag()).serverId);
		assertEquals(13, ((Marque) overflow.findViewById(R.id.row_img4).getTag()).serverId);
		// Featured row 1 puts premium model 19 in its big image and fills its small slots from the
		// regular models, slot 1 holding model 4.
		View featured = adapter.getView(1, null, list);
		assertEquals(19, ((Marque) featured.findViewById(R.id.row_big_img).getTag()).serverId);
		assertEquals(4, ((Marque) featured.findViewById(R.id.row_img1).getTag()).serverId);
	}

	@Test
	public void tapOpensPanelWhichOpensCarListAndCloses() {
		store(1, 4, 0);
		Marque noPrice = dao.getMarque(4);
		noPrice.minPrice = "";
		// An empty minPrice hides the price line of model 4's panel.
		dao.updateMarque(noPrice);
		// Child 0 is the row of models 1 to 4, with model 4 in slot 1.
		View row = ((ListView) start().findViewById(R.id.listAuto)).getChildAt(0);
		View panel = row.findViewById(R.id.top_row_info);

		tap(row.findViewById(R.id.row_img1));
		assertEquals(View.VISIBLE, panel.getVisibility());
		// The title is modeleName and marqueName joined by a space.
		assertEquals("Model4 Make", text(panel, R.id.main_title));
		assertEquals(View.GONE, panel.findViewById(R.id.main_price).getVisibility());

		// another model of the row: the open panel closes and opens again with its values
		tap(row.findViewById(R.id.row_img2));
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals("Model3 Make", text(panel, R.id.main_title));
		// carsCount 3 is shown as "3 cars".
		assertEquals("3 cars", text(panel, R.id.main_count));
		assertEquals(View.VISIBLE, panel.findViewById(R.id.main_price).getVisibility());
		assertEquals("3000", text(panel, R.id.main_price));
		// The maximum price keeps its leading " to " so it follows the minimum directly.
		assertEquals(" to 3999", text(panel, R.id.main_price_to));

		// Tapping the open panel starts the car list of its model, carModele 3.
		tap(panel);
		Intent list = shadowOf(app).getNextStartedActivity();
		assertEquals(ListFeedActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(3, list.getBundleExtra("bundle").getInt("carModele"));

		// row_active_img inside the panel closes it, hides the dark overlay as well, and leaves no
		// animation running.
		tap(panel.findViewById(R.id.row_active_img));
		assertEquals(View.INVISIBLE, panel.getVisibility());
		assertEquals(View.INVISIBLE, row.findViewById(R.id.top_black_view).getVisibility());
		assertFalse(RowAnimator.animating);
	}

	@Test
	public void eachPanelOpensTheModelItShowsAfterQuickTapsInBothPairs() {
		store(1, 12, 0);
		store(17, 19, 1);
		ListView list = start().findViewById(R.id.listAuto);
		// the three featured row kinds: big left, big right, big middle
		for (int i = 0; i < 3; i++) {
			// animating is static, so it is cleared before each row in case the previous row left
			// it set.
			RowAnimator.animating = false;
			View row = list.getChildAt(i);
			// performClick without idling leaves slot 1's animation running, so the tap on slot 3
			// arrives during it; the assertion expects the panel to open slot 1's model.
			row.findViewById(R.id.row_img1).performClick();
			tap(row.findViewById(R.id.row_img3));
			tap(row.findViewById(R.id.top_row_info));
			assertEquals(((Marque) row.findViewById(R.id.row_img1).getTag()).serverId,
					shadowOf(app).getNextStartedActivity().getBundleExtra("bundle").getInt("carModele"));
		}
	}

	@Test
	public void staleModelIsRefreshedFromServerAndStored() {
		store(1, 4, 0);
		Marque stale = dao.getMarque(4);
		// Date(0) puts the update date far in the past, so tapping the model asks the server for
		// fresh info.
		stale.updateDate = new Date(0);
		dao.updateMarque(stale);
		View row = ((ListView) start().findViewById(R.id.listAuto)).getChildAt(0);

		tap(row.findViewById(R.id.row_img1));
		// The server answers model 4 as Golf by Volkswagen; waiting on the stored name shows that
		// the refresh was saved.
		TestSupport.waitFor(() -> "Golf".equals(dao.getMarque(4).modeleName));
		Marque stored = dao.getMarque(4);
		assertEquals("Volkswagen", stored.marqueName);
		// The stored updateDate is no longer earlier by isEarlierSameYear, so the refresh renewed
		// it.
		assertFalse(AppUtils.isEarlierSameYear(stored.updateDate, new Date()));
		// The refresh also downloads the small image and stores it.
		assertTrue(stored.smallImage != null);
		View panel = row.findViewById(R.id.top_row_info);
		assertEquals("3 cars", text(panel, R.id.main_count));
		// A hidden wait_error means the panel has left its waiting or error state.
		assertEquals(View.GONE, panel.findViewById(R.id.wait_error).getVisibility());
	}

	@Test
	public void newVersionWhoseImageFailsIsNotStored() throws Exception {
		store(1, 4, 0);
		Marque stale = dao.getMarque(4);
		stale.updateDate = new Date(0);
		dao.updateMarque(stale);
		// answers the model info with version 2 and no image at all
		HttpServer info = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		info.createContext("/", ex -> {
			byte[] b = ("{\"ID\":4,\"Name\":\"Golf\",\"MarqueName\":\"Volkswagen\",\"CarsCount\":3,\"MinPrice\":\"1\","
					+ "\"MaxPrice\":\"2\",\"Version\":2,\"SmallImage\":\"Uploads/gone.png\",\"BigImage\":\"\"}").getBytes("UTF-8");
			// Only the GetModeleInfo path answers 200; any other request, the image download
			// included, gets 404, so the image fetch fails.
			ex.sendResponseHeaders(ex.getRequestURI().getPath().endsWith("GetModeleInfo") ? 200 : 404, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		info.start();
		View row = ((ListView) start().findViewById(R.id.listAuto)).getChildAt(0);
		// The address is switched after the screen has started and before the tap.
		System.setProperty("sayarati.server", "http://127.0.0.1:" + info.getAddress().getPort() + "/AnnonceAgregator/");

		tap(row.findViewById(R.id.row_img1));
		TestSupport.waitFor(() -> "Golf".equals(dao.getMarque(4).modeleName));
		info.stop(0);
		// The name is stored although the image failed, but the version stays 0 rather than the 2
		// that was sent.
		assertEquals(0, dao.getMarque(4).version);
	}

	@Test
	public void failedRefreshOfAModelNoLongerStoredKeepsThePanel() {
		store(1, 4, 0);
		Marque stale = dao.getMarque(4);
		stale.updateDate = new Date(0);
		dao.updateMarque(stale);
		View row = ((ListView) start().findViewById(R.id.listAuto)).getChildAt(0);
		// Deleting every model after the rows are built leaves no stored row for the panel's
		// model.
		dao.deleteMarques();
		// Pointing the server address at port 1 makes the refresh fail.
		System.setProperty("sayarati.server", "http://127.0.0.1:1/AnnonceAgregator/");

		tap(row.findViewById(R.id.row_img1));
		View panel = row.findViewById(R.id.top_row_info);
		TestSupport.waitFor(() -> panel.findViewById(R.id.wait_error).getVisibility() == View.GONE);
		// After the failure the panel still shows the row's value, Model4.
		assertEquals("Model4", text(panel, R.id.main_title));
	}

	@Test
	public void refreshYesEmptiesModelsAndCarsAndRestarts() {
		store(1, 4, 0);
		Car car = new Car();
		car.modele = "Clio";
		// The stored car lets the test check that refresh empties cars as well as models.
		dao.insertCar(car);
		MainActivity activity = start();

		activity.findViewById(R.id.refresh_btn_home).performClick();
		// The refresh button asks for confirmation first; the positive button confirms.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the work posted by the confirmation before the checks.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(0, dao.countMarques());
		assertTrue(dao.getCarsByModel("Clio", 0).isEmpty());
		// After emptying, the app restarts at LoadingActivity and the home screen finishes.
		assertEquals(LoadingActivity.class.getName(), nextStarted());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void refreshOfflineOnlyInforms() {
		// Offline, refresh only shows a dialog titled update_failed.
		TestSupport.setOnline(false);
		MainActivity activity = start();

		activity.findViewById(R.id.refresh_btn_home).performClick();
		assertEquals(activity.getString(R.string.update_failed),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void headerButtonsOpenTheirScreens() {
		MainActivity activity = start();
		// nextStarted takes each intent off the queue, so each assertion sees its own button's
		// start.
		activity.findViewById(R.id.search_btn).performClick();
		assertEquals(SearchActivity.class.getName(), nextStarted());
		activity.findViewById(R.id.favorites_btn).performClick();
		assertEquals(FavoriteFeedActivity.class.getName(), nextStarted());
		activity.findViewById(R.id.full_search_btn).performClick();
		assertEquals(ListRequestActivity.class.getName(), nextStarted());
	}

	@Test
	public void notificationForwardsToItsRequest() {
		// ActivityExtraNotif set to "service" sends the home screen on to the request list, with
		// ReqIdNotif passed along unchanged.
		Intent intent = new Intent(app, MainActivity.class).putExtra("ActivityExtraNotif", "service")
				.putExtra("ReqIdNotif", 7);
		Robolectric.buildActivity(MainActivity.class, intent).setup();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(ListRequestActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(7, next.getIntExtra("ReqIdNotif", -1));
	}

	@Test
	public void networkReceiverIsRegisteredWhileTheScreenLives() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// The receiver is found by its type among those registered on the application.
		assertTrue(shadowOf(app).getRegisteredReceivers().stream()
				.anyMatch(w -> w.broadcastReceiver instanceof NetworkReceiver));
		// Pausing, stopping and destroying the screen must unregister the receiver.
		controller.pause().stop().destroy();
		assertFalse(shadowOf(app).getRegisteredReceivers().stream()
				.anyMatch(w -> w.broadcastReceiver instanceof NetworkReceiver));
	}
}
