/*
 * Handles a click on a whole request row. The row's tag is its RequestViewHolder, and its position
 * field, updated on each bind, selects the request passed to ListRequestActivity.openRequest. The
 * adapter's context must be that activity.
 */
package com.brirovio.sayarati.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.brirovio.sayarati.ListRequestActivity;
import com.brirovio.sayarati.carstore.CarRequest;

class RequestRowClickListener implements OnClickListener {

	final RequestListAdapter adapter;

	RequestRowClickListener(RequestListAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View v) {

		RequestViewHolder holder = (RequestViewHolder) v.getTag();
		int position = holder.position;
		CarRequest request = adapter.requests.get(position);
		ListRequestActivity act = (ListRequestActivity) adapter.context;

		act.openRequest(request);

	}
}
