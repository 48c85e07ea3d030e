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
	public void onItemClick( final AdapterView<?> arg0,
		final View arg1, final int position, final long arg3 )
	{
		Intent startActivity = new Intent( task.context,
			DetailFeedActivity.class );

		Bundle bundle = new Bundle();
		bundle.putInt( "carId",
			((Car) cars.get( position )).id );
		Log.i( task.context.getPackageName(),
			"click car id= "
				+ ((Car) cars.get( position )).id );

		startActivity.putExtra( "bundle", bundle );
		task.context.startActivity( startActivity );

	}
}
