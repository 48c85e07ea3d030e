package com.brirovio.sayarati;

import android.content.Intent;

/**
 * Runs on its own thread: waits about 5 s (restart_app_in_5), then restarts the app from a new
 * loading screen on the UI thread.
 */
class RestartRunnable implements Runnable
{
	final LoadingActivity activity;

	RestartRunnable( final LoadingActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		try {
			Thread.sleep( 5000 );
		} catch ( InterruptedException e ) {
			return;
		}
		activity.runOnUiThread( new Runnable() {
			@Override
			public void run()
			{
				activity.startActivity( new Intent( activity, LoadingActivity.class ) );
				activity.finish();
			}
		} );
	}
}
