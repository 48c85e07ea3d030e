package com.brirovio.sayarati.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one row's views. position is its only mutable field and is rewritten on every bind.
 */
class RequestViewHolder {

	final RequestListAdapter adapter;
	int position;
	final TextView modelText;
	final TextView dateFromText;
	final TextView dateToText;
	final TextView price1Text;
	final TextView price2Text;
	final ImageView listIcon;
	final ImageView deleteIcon;
	
	
	RequestViewHolder(RequestListAdapter adapter, TextView modelText, TextView dateFromText, TextView dateToText,
			TextView price1Text, TextView price2Text, ImageView listIcon, ImageView deleteIcon) {
		
		this.adapter = adapter;
		this.modelText = modelText;
		this.dateFromText = dateFromText;
		this.dateToText = dateToText;
		this.price1Text = price1Text;
		this.price2Text = price2Text;
		this.listIcon = listIcon;
		this.deleteIcon = deleteIcon;
	}

}
