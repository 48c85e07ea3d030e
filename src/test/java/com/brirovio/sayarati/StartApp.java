package com.brirovio.sayarati;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (see README): launches the manifest's launcher activity against the server
 * stand-in and prints each screen it opens, then the one that shows once the startup is over.
 * Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		TestSupport.startServer();
		TestSupport.setOnline(true);
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity shown = null;
		while (intent != null) {
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			shown = Robolectric.buildActivity(screen, intent).setup().get();
			System.out.println("opened: " + screen.getSimpleName());
			intent = null;
			for (long end = System.currentTimeMillis() + 15000; intent == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
				shadowOf(Looper.getMainLooper()).idle();
				intent = shadowOf(shown).getNextStartedActivity();
			}
		}
		System.out.println("Screen shown after the startup: " + shown.getClass().getSimpleName());
	}
}
