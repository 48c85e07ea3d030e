/*
 * Holds the views of one favorites row, so FavoriteListAdapter can take them from the row's tag
 * and skip the findViewById lookups when it binds again.
 */
package com.brirovio.sayarati.carstore;

import android.widget.ImageView;
import android.widget.TextView;

class CarListHolder {
	ImageView photo;
	ImageView photoText;
	ImageView favIndicator;
	TextView descFullText;
	TextView descFullTextMore;
	TextView model;
	TextView price;
	TextView year;
	TextView crDate;
	TextView pureUrl;
	/**
	 * Taken from the car the row was first inflated for; the adapter's later binds do not change
	 * it.
	 */
	int carId;

	CarListHolder(ImageView photo, ImageView photoText, ImageView favIndicator, TextView descFullText,
			TextView descFullTextMore, TextView model, TextView price, TextView year, TextView crDate,
			TextView pureUrl, int carId) {
		this.photo = photo;
		this.photoText = photoText;
		this.favIndicator = favIndicator;
		this.descFullText = descFullText;
		this.descFullTextMore = descFullTextMore;
		this.model = model;
		this.price = price;
		this.year = year;
		this.crDate = crDate;
		this.pureUrl = pureUrl;
		this.carId = carId;
	}
}
