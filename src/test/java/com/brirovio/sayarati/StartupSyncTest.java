/*
 * Drives LoadingActivity's startup sync end to end under Robolectric and checks where it leads and
 * what it leaves in cars.db. Each test first sets the network with TestSupport.setOnline and, when
 * online, points the "sayarati.server" property either at a StubServer loaded from
 * stubs/server/data or at a local HttpServer with one fixed reply built by serveOnly. start() then
 * launches the screen, and nextStarted or TestSupport.waitFor idle the main looper until the next
 * activity, dialog or finish appears. tearDown stops whichever server ran and clears the property.
 */
package com.brirovio.sayarati;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import com.brirovio.sayarati.carstore.Car;
import com.brirovio.sayarati.carstore.CarDao;
import com.brirovio.sayarati.carstore.Marque;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Startup sync: LoadingActivity and RankLoadTask against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartupSyncTest {

	/**
	 * Set only by tests that use the full data set; null otherwise, hence the check in tearDown.
	 */
	private StubServer server;
	/**
	 * Set only by serveOnly; null in the other tests.
	 */
	private HttpServer failing;
	/**
	 * Kept by start() so that nextStarted and blob work on the screen that was launched; call
	 * start() before either of them.
	 */
	private LoadingActivity activity;

	@After
	public void tearDown() {
		if (server != null)
			server.stop();
		if (failing != null)
			failing.stop(0);
		// Removes the address set by startServer or serveOnly so that it does not carry into the
		// next test.
		System.clearProperty("sayarati.server");
	}

	private LoadingActivity start() {
		// setup() runs create, start and resume, so the sync begins before this returns.
		return activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
	}

	private Intent nextStarted() {
		// A one-slot array holds the result because the lambda cannot assign to a local variable;
		// waitFor fails the test if no activity is started within 20 s.
		Intent[] next = new Intent[1];
		TestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** A server that answers every call with this status and body. */
	private void serveOnly(int status, String body) throws Exception {
		failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The handler ignores the path and the method, so every endpoint the app calls gets the
		// same status and body.
		failing.createContext("/", ex -> {
			byte[] b = body.getBytes("UTF-8");
			// The length is the byte count of the UTF-8 body, not its character count.
			ex.sendResponseHeaders(status, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		failing.start();
		System.setProperty("sayarati.server", "http://127.0.0.1:" + failing.getAddress().getPort() + "/AnnonceAgregator/");
		TestSupport.setOnline(true);
	}

	private byte[] blob(String model, String column) {
		// Opens the app's cars.db read-only and returns the raw image blob of the first row whose
		// modeleName matches.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("cars.db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("select " + column + " from marque where modeleName = ?", new String[] { model });
		c.moveToFirst();
		byte[] bytes = c.getBlob(0);
		c.close();
		db.close();
		return bytes;
	}

	private static byte[] upload(String name) throws Exception {
		// The path is relative, so the tests must run from the project root.
		return Files.readAllBytes(Paths.get("stubs/server/data/Uploads", name));
	}

	@Test
	public void onlineStartStoresTheRankedModelsWithImagesAndOpensMain() throws Exception {
		server = TestSupport.startServer();
		TestSupport.setOnline(true);
		start();
		// Waiting for MainActivity first makes sure the sync has finished before the view and the
		// database are checked.
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(((TextView) activity.findViewById(R.id.percentTextView)).getText().toString().endsWith(" %"));

		// Skips the header row and blank lines, and takes the second tab-separated column of each
		// row as the expected model name, in file order.
		List<String> lines = Files.readAllLines(Paths.get("stubs/server/data/models.tsv"));
		List<String> serverOrder = new ArrayList<>();
		for (String line : lines.subList(1, lines.size()))
			if (!line.isEmpty())
				serverOrder.add(line.split("\t")[1]);
		CarDao dao = new CarDao(activity);
		dao.open();
		List<String> stored = new ArrayList<>();
		for (Marque m : dao.getAllMarques()) {
			stored.add(m.modeleName);
			// A premium model needs its bigImage and any other model its smallImage; the model
			// name serves as the failure message.
			assertNotNull(m.modeleName, m.isPremium > 0 ? m.bigImage : m.smallImage);
		}
		Collections.reverse(stored); // getAllMarques lists the highest marqueOrder first
		assertEquals(serverOrder, stored);
		assertNotNull(dao.getConfiguration().parsedConfigDate);
		dao.close();

		// Clio is bundled (both sizes from the assets); Symbol (non-premium) downloads its
		// SmallPic, Sportage (premium) its BigPic.
		assertArrayEquals(activity.getAssets().open("page-garde/small/clio.png").readAllBytes(), blob("Clio", "smallImage"));
		assertArrayEquals(activity.getAssets().open("page-garde/big/clio.png").readAllBytes(), blob("Clio", "bigImage"));
		assertArrayEquals(upload("green.png"), blob("Symbol", "smallImage"));
		assertArrayEquals(upload("blue.png"), blob("Sportage", "bigImage"));
	}

	@Test
	public void offlineWithStoredModelsOpensMain() throws Exception {
		// Seeds one stored model so that the offline start finds data and goes on to MainActivity.
		CarDao dao = new CarDao(RuntimeEnvironment.getApplication());
		dao.open();
		Marque m = new Marque();
		m.modeleName = "Clio";
		dao.insertMarque(m);
		dao.close();
		TestSupport.setOnline(false);
		start();
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void offlineWithoutModelsShowsTheErrorAndRestartsAfterFiveSeconds() {
		TestSupport.setOnline(false);
		// The time is taken before start() so that the 5000 ms check covers the whole delay before
		// LoadingActivity relaunches itself; waitFor sleeps in real time.
		long begin = System.currentTimeMillis();
		start();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.error_container).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.loading_container).getVisibility());
		assertEquals(activity.getString(R.string.restart_app_in_5),
				((TextView) activity.findViewById(R.id.error_message)).getText().toString());
		assertEquals(activity.getString(R.string.connect_wifi_required), ShadowToast.getTextOfLatestToast());
		assertEquals(LoadingActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(System.currentTimeMillis() - begin >= 5000);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void unreadableServerReplyShowsTheDialogWhoseButtonClosesTheScreen() throws Exception {
		// A 200 status with an HTML body gives a reply that cannot be read as the expected data.
		serveOnly(200, "<html>Server Error</html>");
		start();
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.connexion_problem), shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		TestSupport.waitFor(activity::isFinishing);
		// The neutral button only finishes the screen and starts no other activity.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void serverErrorStatusStillOpensMainAfterAToastAndKeepsTheStoredData() throws Exception {
		// Seeds one model and one favourite car, so the test can show that a failed sync keeps
		// them.
		CarDao dao = new CarDao(RuntimeEnvironment.getApplication());
		dao.open();
		Marque m = new Marque();
		m.modeleName = "Clio";
		dao.insertMarque(m);
		Car car = new Car();
		car.title = "Clio 2010";
		car.favorite = 1;
		dao.insertCar(car);
		// An error status with a plain-text body, unlike the unreadable 200 reply, ends in
		// MainActivity after a toast and shows no dialog.
		serveOnly(500, "Internal Server Error");
		start();
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("!!", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		dao.open();
		// Still exactly one model and one favourite after the start, so the error did not clear or
		// duplicate the stored rows.
		assertEquals(1, dao.countMarques());
		assertEquals(1, dao.getFavorites().size());
		dao.close();
	}
}
