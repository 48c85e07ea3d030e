/*
 * Holds the views of one car list row, so a recycled row can be filled with another car without
 * looking up its views again.
 */
package com.brirovio.sayarati.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one car row's views. carId is rewritten on every bind.
 */
class CarViewHolder {

	final ImageView photo;
	final ImageView photoText;
	final ImageView favIndicator;
	final TextView descText;
	final TextView descMoreText;
	final TextView model;
	final TextView price;
	final TextView year;
	final TextView date;
	final TextView url;
	/**
	 * The only non-final field, because the same holder is reused for different cars.
	 */
	int carId;

	/**
	 * Views are taken in field order; arguments of the same type can be swapped without a compile
	 * error.
	 */
	CarViewHolder(ImageView photo, ImageView photoText, ImageView favIndicator, TextView descText,
			TextView descMoreText, TextView model, TextView price, TextView year, TextView date,
			TextView url, int carId) {

		this.photo = photo;
		this.photoText = photoText;
		this.favIndicator = favIndicator;
		this.descText = descText;
		this.descMoreText = descMoreText;
		this.model = model;
		this.price = price;
		this.year = year;
		this.date = date;
		this.url = url;
		this.carId = carId;
	}
}
