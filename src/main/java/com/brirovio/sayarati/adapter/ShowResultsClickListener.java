/*
 * Handles a click on a request row's list icon. The Integer position in the icon's tag selects the
 * request, which goes to ListRequestActivity.openResults, so the adapter's context must be that
 * activity.
 */
package com.brirovio.sayarati.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.brirovio.sayarati.ListRequestActivity;
import com.brirovio.sayarati.carstore.CarRequest;

class ShowResultsClickListener implements OnClickListener {

	final RequestListAdapter adapter;

	ShowResultsClickListener(RequestListAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View v) {

		int position = (Integer) v.getTag();
		CarRequest request = adapter.requests.get(position);
		ListRequestActivity act = (ListRequestActivity) adapter.context;

		act.openResults(request);

	}
}
