/*
 * Hands a fetched car list to the task's context, which must be a ListFeedActivityBeta, or the
 * cast throws.
 */
package com.brirovio.sayarati.tasks;

import com.brirovio.sayarati.ListFeedActivityBeta;

import java.util.List;

class SetItemsRunnable implements Runnable {

	final List cars;
	final CarFetchTask outer;
	SetItemsRunnable(CarFetchTask outer, List cars) {
		this.outer = outer;
		this.cars = cars;
		
	}

	@Override
	public void run() {
		((ListFeedActivityBeta)outer.context).setItems(cars);
	}
}
