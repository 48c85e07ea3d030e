/*
 * Caches the child views of one request row so RequestListAdapter can refill them without
 * searching the layout again. The views are fixed once found, and only position changes: it is set
 * on each bind and read by RequestRowClickListener.
 */
package com.brirovio.sayarati.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class RequestViewHolder {

	final RequestListAdapter adapter;
	int position;
	final TextView modelText;
	final TextView dateFromText;
	final TextView dateToText;
	final TextView minPriceText;
	final TextView maxPriceText;
	final ImageView listIcon;
	final ImageView deleteIcon;
	
	
	RequestViewHolder(RequestListAdapter adapter, TextView modelText, TextView dateFromText, TextView dateToText,
			TextView minPriceText, TextView maxPriceText, ImageView listIcon, ImageView deleteIcon) {
		
		this.adapter = adapter;
		this.modelText = modelText;
		this.dateFromText = dateFromText;
		this.dateToText = dateToText;
		this.minPriceText = minPriceText;
		this.maxPriceText = maxPriceText;
		this.listIcon = listIcon;
		this.deleteIcon = deleteIcon;
	}

}
