/*
 * Opens the detail screen for a tapped row, passing the chosen car's id; the task supplies the
 * context that starts the activity.
 */
package com.brirovio.sayarati.tasks;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.brirovio.sayarati.DetailFeedActivity;
import com.brirovio.sayarati.carstore.Car;

import java.util.List;

class CarClickListener implements AdapterView.OnItemClickListener
{
	final CarListTask task;
	final List/* <Car> */cars;

	CarClickListener( final CarListTask task,
		final List/* <Car> */cars )
	{
		this.task = task;
		this.cars = cars;
	}

	@Override
	public void onItemClick( final AdapterView<?> parent,
		final View view, final int position, final long id )
	{
		Intent intent = new Intent( task.context,
			DetailFeedActivity.class );

		Bundle bundle = new Bundle();
		// Position indexes cars directly, so cars must be in the same order as the adapter's rows.
		// The id is nested in a bundle stored under the extra "bundle", so the receiver reads that
		// bundle first, then "carId".
		bundle.putInt( "carId",
			((Car) cars.get( position )).id );
		Log.i( task.context.getPackageName(),
			"click car id= "
				+ ((Car) cars.get( position )).id );

		intent.putExtra( "bundle", bundle );
		task.context.startActivity( intent );

	}
}
