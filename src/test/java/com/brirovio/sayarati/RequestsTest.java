/*
 * Tests the car request screens (list, form and results), the settings screen and the background
 * CheckRequestCarService under Robolectric, against a StubServer started for each test that keeps
 * the requests sent to it. seed() creates a request on the server through SetRequest and then
 * stores it locally with the returned server id, so each test starts from a request known on both
 * sides. Screens are opened from the list's rows or from a "bundle" extra holding the local id,
 * and background work is awaited through TestSupport.waitFor with checks against the CarDao. The
 * service test checks the notifications, the stored rank and the badge count once the service has
 * stopped itself.
 */
package com.brirovio.sayarati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.brirovio.sayarati.carstore.Car;
import com.brirovio.sayarati.carstore.CarDao;
import com.brirovio.sayarati.carstore.CarRequest;
import com.brirovio.sayarati.carstore.ConfigEntry;
import com.brirovio.sayarati.services.CheckRequestCarService;
import com.google.gson.Gson;

import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Car requests and the background check of requests, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RequestsTest {

	private StubServer server;
	private CarDao dao;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		TestSupport.setOnline(true);
		app = RuntimeEnvironment.getApplication();
		dao = new CarDao(app);
		dao.open();
	}

	@After
	public void tearDown() {
		dao.close();
		server.stop();
	}

	/** A request created on the server (SetRequest) and stored locally, as the form does. */
	private CarRequest seed(String model, String note) throws Exception {
		CarRequest r = new CarRequest();
		r.setCarModel(model);
		r.setDeviceId("dev-1");
		r.setMinYear(2000);
		r.setMaxYear(2020);
		r.setMinPrice(600000.0);
		r.setMaxPrice(5000000.0);
		r.setNote(note);
		// The server's answer is left in the static AppUtils.responseValue, which the next line
		// reads as the new server id.
		AppUtils.postRequest(AppUtils.serverUrl() + "api/values/SetRequest", new Gson().toJson(r));
		r.setIdServer(AppUtils.responseValue);
		// The request returned by insertRequest carries the local id that result rows and bundles
		// use.
		return dao.insertRequest(r);
	}

	private ListRequestActivity openList() {
		return Robolectric.buildActivity(ListRequestActivity.class).setup().get();
	}

	/** Row 0 of the request list, built by its adapter, so its icons carry their listeners. */
	private View row(ListRequestActivity list) {
		ListView lv = list.findViewById(R.id.request_list);
		return lv.getAdapter().getView(0, null, lv);
	}

	private <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void newRequestIsSentStoredAndListed() {
		ActivityController<ListRequestActivity> ctrl = Robolectric.buildActivity(ListRequestActivity.class).setup();
		ListRequestActivity list = ctrl.get();
		list.findViewById(R.id.search_btn).performClick();
		// peek leaves the intent on the queue for next() and keeps a copy for receiveResult below.
		Intent form = shadowOf(list).peekNextStartedActivity();
		RequestActivity act = next(list, RequestActivity.class);
		type(act, R.id.request_model_txt, "Clio");
		type(act, R.id.request_yeart_from, "2008");
		type(act, R.id.request_year_to, "2012");
		// With only the model and the years filled in, the form still sends the request.
		act.findViewById(R.id.request_btn).performClick();

		TestSupport.waitFor(() -> dao.getAllRequests().size() == 1);
		CarRequest stored = dao.getAllRequests().get(0);
		// A positive server id shows that the server's answer was saved with the request.
		assertTrue(stored.getIdServer() > 0);
		assertTrue(server.hasRequest(stored.getIdServer()));
		assertEquals(app.getString(R.string.request_created), ShadowToast.getTextOfLatestToast());

		// Even a cancelled result makes the list reload from storage, which now holds the request.
		shadowOf(list).receiveResult(form, Activity.RESULT_CANCELED, null);
		ListView lv = list.findViewById(R.id.request_list);
		assertEquals(1, lv.getAdapter().getCount());
	}

	@Test
	public void editIsSentAndStoredKeepingPrices() throws Exception {
		CarRequest r = seed("Clio", null);
		ListRequestActivity list = openList();
		// Tapping the row body opens the form for editing that request.
		row(list).performClick();
		RequestActivity act = next(list, RequestActivity.class);
		type(act, R.id.request_year_to, "2015");
		// An edit is sent with header_ok_btn, while a new request is sent with request_btn.
		act.findViewById(R.id.header_ok_btn).performClick();

		TestSupport.waitFor(() -> dao.getRequest(r.getId()).getMaxYear() == 2015);
		assertEquals(app.getString(R.string.request_updated), ShadowToast.getTextOfLatestToast());
		// The minimum price of 600000 set by seed survives the save.
		assertEquals(600000.0, dao.getRequest(r.getId()).getMinPrice(), 0);
		// There is still one request, so the edit updated the row rather than adding another.
		assertEquals(1, dao.getAllRequests().size());
	}

	@Test
	public void emptyFormIsRefusedAndOfflineAsksToConnect() {
		RequestActivity act = Robolectric.buildActivity(RequestActivity.class).setup().get();
		// With no model typed, the form shows the empty_fields toast.
		act.findViewById(R.id.request_btn).performClick();
		assertEquals(app.getString(R.string.empty_fields), ShadowToast.getTextOfLatestToast());

		TestSupport.setOnline(false);
		type(act, R.id.request_model_txt, "Clio");
		// Offline, a filled form shows please_connect, and requestCount 0 shows that the server
		// received nothing.
		act.findViewById(R.id.request_btn).performClick();
		assertEquals(app.getString(R.string.please_connect), ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.requestCount());
	}

	/** Also after the list was stopped and restarted (it used to close its DAO in onStop). */
	@Test
	public void deleteRemovesTheRequestOnBothSides() throws Exception {
		CarRequest r = seed("Clio", null);
		ActivityController<ListRequestActivity> ctrl = Robolectric.buildActivity(ListRequestActivity.class).setup();
		// The list goes through a full stop and restart before the delete.
		ctrl.pause().stop().restart().start().resume();
		row(ctrl.get()).findViewById(R.id.request_delete_icon).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Confirming the dialog deletes the request both locally and on the server.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		TestSupport.waitFor(() -> dao.getAllRequests().isEmpty());
		assertFalse(server.hasRequest(r.getIdServer()));
		assertEquals(app.getString(R.string.request_deleted), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void resultsAreStoredWithTheRequestIdAndCount() throws Exception {
		CarRequest r = seed("Clio", null);
		ListRequestActivity list = openList();
		row(list).findViewById(R.id.request_showlist_icon).performClick();
		ListRequestResultActivity res = next(list, ListRequestResultActivity.class);

		TestSupport.waitFor(() -> res.adapter.getCount() == 20);
		// One page of 20 cars is shown and stored under the request's local id.
		assertEquals(20, dao.getCarsByReqId(r.getId()).size());
		// 40 Clio cars of 2000-2020 from 600 000 DA, the ones without a price left out.
		assertEquals(40, dao.getRequest(r.getId()).getRank());
		// moreAvailable holds because the 40 matches exceed the 20 shown.
		assertTrue(res.moreAvailable);
	}

	/** While the first page is read, before it is shown, a scroll starts no second page. */
	@Test
	public void noScrollLoadsAPageBeforeTheFirstIsShown() throws Exception {
		android.os.Bundle b = new android.os.Bundle();
		// The results screen takes the request's local id under "id".
		b.putInt("id", seed("Clio", null).getId());
		// Created only: the main looper is not run, so the first page stays unshown.
		ListRequestResultActivity res = Robolectric.buildActivity(ListRequestResultActivity.class,
				new Intent(app, ListRequestResultActivity.class).putExtra("bundle", b)).create().get();
		long end = System.currentTimeMillis() + 20000;
		// Polls for up to 20 s until results is set, which shows that the first page was read in
		// the background.
		while (res.results == null && System.currentTimeMillis() < end)
			Thread.sleep(20);
		Thread.sleep(200);
		// A scroll that shows its only row as the last would normally ask for more; loading
		// staying false shows it was refused.
		res.onScroll(res.listView, 0, 1, 1);
		assertFalse(res.loading);
	}

	/** A scroll to the end while offline loads nothing, and does not block the next scroll online. */
	@Test
	public void offlineScrollDoesNotBlockTheNextPage() throws Exception {
		ListRequestResultActivity res = results(seed("Clio", null));
		TestSupport.setOnline(false);
		TestSupport.waitFor(() -> res.adapter.getCount() == 20);
		// First visible 10 plus 11 visible equals the total of 21, so the last row is in view.
		res.onScroll(res.listView, 10, 11, 21);
		TestSupport.setOnline(true);
		// The same scroll online must still start the next page, so the offline scroll left no
		// loading flag set.
		res.onScroll(res.listView, 10, 11, 21);
		TestSupport.waitFor(() -> res.adapter.getCount() == 40);
	}

	/** Left while a page loads, the screen takes the late page without failing. */
	@Test
	public void resultsScreenLeftWhileLoading() throws Exception {
		ListRequestResultActivity res = results(seed("Clio", null));
		TestSupport.waitFor(() -> res.adapter.getCount() >= 20);
		// A next page is asked for and the screen is finished; after a second, idling delivers the
		// late result, and the test passes if nothing throws.
		res.onScroll(res.listView, 10, 11, 21);
		res.finish();
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A model name with characters a URL can't hold as they are is still sent. */
	@Test
	public void resultsOfAModelWithQuotesAreAsked() throws Exception {
		ListRequestResultActivity res = results(seed("Clio", null));
		TestSupport.waitFor(() -> res.adapter.getCount() >= 20);
		res.carModel = "Clio \"RS\"";
		// loadCars is called directly for page "1" and must get status 200 for a name holding
		// quotes and a space.
		assertEquals(200, (int) new RequestResultTask(res).loadCars("1"));
	}

	@Test
	public void offlineResultsAreTheStoredCarsOfTheRequest() throws Exception {
		CarRequest r = seed("Clio", null);
		Car car = new Car();
		car.title = "Clio 2010";
		// carReqId ties the car to the request's local id; offline, the results show just this
		// stored car.
		car.carReqId = r.getId();
		dao.insertCar(car);
		TestSupport.setOnline(false);
		ListRequestResultActivity res = results(r);
		assertEquals(1, res.adapter.getCount());
		// The progress bar is GONE once the offline results are shown.
		assertEquals(View.GONE, res.progressBar.getVisibility());
	}

	private ListRequestResultActivity results(CarRequest r) {
		Intent intent = new Intent(app, ListRequestResultActivity.class);
		android.os.Bundle b = new android.os.Bundle();
		b.putInt("id", r.getId());
		return Robolectric.buildActivity(ListRequestResultActivity.class, intent.putExtra("bundle", b)).setup().get();
	}

	@Test
	public void notificationExtrasOpenThatRequestsResults() {
		Intent intent = new Intent(app, ListRequestActivity.class)
				.putExtra("ActivityExtraNotif", MainActivity.class.getName()).putExtra("ReqIdNotif", 5);
		ListRequestActivity list = Robolectric.buildActivity(ListRequestActivity.class, intent).setup().get();
		Intent started = shadowOf(list).getNextStartedActivity();
		assertEquals(ListRequestResultActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(5, started.getBundleExtra("bundle").getInt("id"));
	}

	@Test
	public void settingsSaveTheIntervalAndZeroBecomes24() throws Exception {
		// Settings read and write a stored configuration row, inserted here with its defaults.
		dao.insertConfiguration(new ConfigEntry());
		ListRequestActivity list = openList();
		// On the request list, favorites_btn opens the settings screen.
		list.findViewById(R.id.favorites_btn).performClick();
		Settings settings = next(list, Settings.class);
		type(settings, R.id.setting_request_interval, "6");
		// Leaving through the header title saves the interval and finishes the screen.
		settings.findViewById(R.id.header_title).performClick();
		assertTrue(settings.isFinishing());
		assertEquals(6, dao.getConfiguration().carReqInterval);

		settings = Robolectric.buildActivity(Settings.class).setup().get();
		type(settings, R.id.setting_request_interval, "0");
		// Back also saves, and an interval of 0 is stored as 24.
		settings.onBackPressed();
		assertEquals(24, dao.getConfiguration().carReqInterval);
	}

	/** New matches give one notification for that request; a recent check is not redone. */
	@Test
	public void serviceNotifiesNewMatchesAndSkipsRecentChecks() throws Exception {
		dao.insertConfiguration(new ConfigEntry());
		CarRequest due = seed("Clio", null);
		// The note holds today's formatted date, which marks this request as just checked, so the
		// service leaves it alone.
		CarRequest recent = seed("Golf", AppUtils.formatDate(new Date()));
		// startCommand(0, 1) starts the service with no flags and start id 1.
		CheckRequestCarService service = Robolectric.buildService(CheckRequestCarService.class).create()
				.startCommand(0, 1).get();
		// The test waits until the service has stopped itself.
		TestSupport.waitFor(() -> shadowOf(service).isStoppedBySelf());

		List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		assertEquals(1, shown.size());
		Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
		// Tapping the notification carries ActivityExtraNotif and, as ReqIdNotif, the due
		// request's local id, the extras the list screen forwards on.
		assertNotNull(tap.getStringExtra("ActivityExtraNotif"));
		assertEquals(due.getId(), tap.getIntExtra("ReqIdNotif", 0));
		// The due request's rank becomes the match count of 40, while the recent one keeps 0.
		assertEquals(40, dao.getRequest(due.getId()).getRank());
		assertEquals(0, dao.getRequest(recent.getId()).getRank());
		// The badge count is 1, for the single request that was notified.
		assertEquals(1, AppUtils.getBadgeCount(app));
	}
}
