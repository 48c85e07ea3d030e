/*
 * Shows saved CarRequest criteria in a list, one row per request, reusing each row's
 * RequestViewHolder stored in its tag. getView writes the model, year range and price range,
 * alternates the row background, and attaches three click listeners. Each listener looks the
 * request up again by position in the requests field, so the icon tags and holder position must be
 * refreshed on every bind.
 */
package com.brirovio.sayarati.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirovio.sayarati.R;
import com.brirovio.sayarati.carstore.CarRequest;

import java.util.List;

public class RequestListAdapter extends ArrayAdapter {

	/**
	 * Package-visible so the click listeners can index it; setRequests replaces it without
	 * refreshing the view.
	 */
	List<CarRequest> requests;
	Context context;
	private CarRequest currentRequest;
	private int layoutResId;

	public RequestListAdapter(Context context, int layoutResId, List requests) {

		super(context, layoutResId, requests);
		this.context = context;
		this.requests = requests;
		this.layoutResId = layoutResId;
	}

	public CarRequest getRequest(int position) {
		return requests.get(position);
	}
	
	public void setRequests(List<CarRequest> requests) {
		this.requests = requests;
	}

	public int getCount() {
		return (requests != null ? requests.size() : 0);
	}

	public Object getItem(int position) {
		return getRequest(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		RequestViewHolder viewHolder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Setting the template view for our list item
			convertView = inflater.inflate(layoutResId, null);

			viewHolder = new RequestViewHolder(
					this,
					(TextView) convertView.findViewById(R.id.request_item_model), 
					(TextView) convertView.findViewById(R.id.request_item_date1), 
					(TextView) convertView.findViewById(R.id.request_item_date2),
					(TextView) convertView.findViewById(R.id.request_item_price1),
					(TextView) convertView.findViewById(R.id.request_item_price2),
					(ImageView) convertView.findViewById(R.id.request_showlist_icon),
					(ImageView) convertView.findViewById(R.id.request_delete_icon));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RequestViewHolder) convertView.getTag();
		}

		// holder.position and the icon tags are rewritten on each bind because a recycled row
		// still holds the position of the row it showed before.
		currentRequest = requests.get(position);
		viewHolder.position = position;
		viewHolder.modelText.setText(currentRequest.getCarModel());
		// The year range is split over two views: years 2005 and 2010 show as "( 2005 - " and
		// "2010 )".
		viewHolder.dateFromText.setText("( " + currentRequest.getMinYear() + " - ");
		viewHolder.dateToText.setText( currentRequest.getMaxYear() + " )");
		
		// Each price gets the suffix DA, so a minimum of 500000 shows as "500000 DA ".
		viewHolder.minPriceText.setText(currentRequest.getMinPrice() + " DA ");
		viewHolder.maxPriceText.setText(currentRequest.getMaxPrice() + " DA ");
		
		viewHolder.listIcon.setTag(Integer.valueOf(position));
		viewHolder.deleteIcon.setTag(Integer.valueOf(position));
		
		// Even positions use request_background_2 and odd ones use request_background, so
		// positions 0 and 2 look the same.
		if(position % 2 == 0) {
			convertView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.request_background_2) );
		} else {
			convertView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.request_background) );
		}
			
		viewHolder.deleteIcon.setOnClickListener(new RequestDeleteClickListener(this));
		viewHolder.listIcon.setOnClickListener(new ShowResultsClickListener(this));
		convertView.setOnClickListener(new RequestRowClickListener(this));

		return convertView;
	}

}
