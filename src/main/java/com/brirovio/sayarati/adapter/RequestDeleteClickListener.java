/*
 * Handles a click on a request row's delete icon. The icon's tag holds the row position as an
 * Integer, set in RequestListAdapter.getView, and the request at that position goes to
 * ListRequestActivity.confirmDelete.
 */
package com.brirovio.sayarati.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.brirovio.sayarati.ListRequestActivity;
import com.brirovio.sayarati.carstore.CarRequest;

class RequestDeleteClickListener implements OnClickListener {

	final RequestListAdapter adapter;
		
	RequestDeleteClickListener(RequestListAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View v) {
		int position = (Integer)v.getTag();
		CarRequest request = adapter.requests.get(position);
		// The adapter's context must be a ListRequestActivity, or this cast throws
		// ClassCastException.
		ListRequestActivity act = (ListRequestActivity)adapter.context;
		
		act.confirmDelete(request);
		
	}
}
