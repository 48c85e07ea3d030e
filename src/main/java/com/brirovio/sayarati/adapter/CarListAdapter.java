/*
 * Adapts a list of Car ads for a list view, reusing each row's child views through a CarViewHolder
 * kept in the row's tag. getView fills the texts, hides price and year when they are blank, and
 * takes the photo from a ready bitmap, a byte buffer, or a URL handed to ImageLoader. The ads
 * field is the list read by getCount, getItem and getView; appendAds and setAds change it and
 * refresh the view, but add does not. Each row's click goes to DetailClickListener, which reads
 * the car id back from the holder in the tag.
 */
package com.brirovio.sayarati.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirovio.sayarati.AppUtils;
import com.brirovio.sayarati.R;
import com.brirovio.sayarati.tasks.ImageLoader;
import com.brirovio.sayarati.carstore.Car;

import java.util.List;

public class CarListAdapter extends ArrayAdapter {

	/**
	 * Read directly by getCount and getView; after setAds it may be a different list from the one
	 * given to the ArrayAdapter superclass.
	 */
	public List<Car> ads;
	/**
	 * Package-visible so DetailClickListener can start an activity from it, and it must be an
	 * Activity for that cast.
	 */
	Context context;
	/**
	 * Reassigned on every getView call, so it is only meaningful during that call.
	 */
	private Car currentAd;
	private ImageLoader imageLoader;
	private int layoutResId;
	private boolean ready = true;

	public CarListAdapter(Context context, int layoutResId, List<Car> ads) {

		super(context, layoutResId, ads);
		this.context = context;
		this.ads = ads;
		this.layoutResId = layoutResId;
		imageLoader = new ImageLoader();
	}

	/**
	 * Adds each given car to the end of the current list in order, then refreshes once; it does
	 * nothing if either list is null.
	 */
	public void appendAds(List<Car> ads) {
		if (this.ads != null && ads != null) {
			for (Car car : ads) {
				this.ads.add(car);
			}
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Casts to Car, so any other type throws ClassCastException, and it does not refresh the view,
	 * so callers must do that themselves.
	 */
	public void add(Object ad) {
		ads.add((Car) ad);
	}

	public void setAds(List<Car> ads) {
		this.ads = ads;
		notifyDataSetChanged();

	}

	public int getCount() {
		// A null list counts as empty instead of failing.
		return (ads != null ? ads.size() : 0);
	}

	public Object getItem(int position) {
		return ads.get(position);
	}

	public long getItemId(int position) {
		// Uses the car's own id, so the id follows the car and not its position.
		return ads.get(position).id;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		CarViewHolder viewHolder;
		currentAd = ads.get(position);
		// Only a new row is inflated and searched for its child views; a recycled row reuses the
		// holder stored in its tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Setting the template view for our list item
			convertView = inflater.inflate(layoutResId, null);

			viewHolder = new CarViewHolder(
					(ImageView) convertView.findViewById(R.id.photo), 
					(ImageView) convertView.findViewById(R.id.photo_text), 
					(ImageView) convertView.findViewById(R.id.fav_indicator),
					(TextView) convertView.findViewById(R.id.desc_full_text), 
					(TextView) convertView.findViewById(R.id.desc_full_text_more), 
					(TextView) convertView.findViewById(R.id.model), 
					(TextView) convertView.findViewById(R.id.price), 
					(TextView) convertView.findViewById(R.id.year), 
					(TextView) convertView.findViewById(R.id.cr_date), 
					(TextView) convertView.findViewById(R.id.pure_url), 
					currentAd.id);
			// DetailClickListener reads this tag to find the car id.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CarViewHolder) convertView.getTag();
		}

		// Must be reset on every bind: a recycled row's holder still carries the id of the car it
		// showed before, and a click would otherwise open that car.
		viewHolder.carId = currentAd.id;
		viewHolder.descText.setText(currentAd.title);
		viewHolder.descMoreText.setText(currentAd.description);
		viewHolder.model.setText(currentAd.modele);
		// Price is shown only when non-empty; otherwise GONE removes the view from the layout so
		// it takes no space.
		if (currentAd.originalPrice != null && !currentAd.originalPrice.isEmpty()) {
			viewHolder.price.setText(currentAd.originalPrice);
			viewHolder.price.setVisibility(View.VISIBLE);
		} else {
			viewHolder.price.setVisibility(View.GONE);
		}
		viewHolder.date.setText(currentAd.date);
		viewHolder.url.setText(currentAd.link);
		// Null, empty and the literal text "null" are all treated as no year.
		if (currentAd.year != null && !currentAd.year.isEmpty() && !currentAd.year.equals("null")) {
			viewHolder.year.setText(currentAd.year);
			viewHolder.year.setVisibility(View.VISIBLE);
		} else {
			viewHolder.year.setVisibility(View.GONE);
		}

		// Photo sources in order of preference are a bitmap on the car, then its byte buffer, then
		// a remote URL; photoText is shown when none of them can be displayed.
		if (currentAd.image != null) {
			viewHolder.photo.setImageBitmap(currentAd.image);
			viewHolder.photoText.setVisibility(View.GONE);
		} else if (currentAd.imageBuffer != null) {
			// The buffer is decoded on every bind, and the result is not stored back on the car.
			Bitmap bitmap = BitmapFactory.decodeByteArray(currentAd.imageBuffer.toByteArray(), 0,
					currentAd.imageBuffer.length());
			viewHolder.photo.setImageBitmap(bitmap);
			viewHolder.photoText.setVisibility(View.GONE);
		} else if (currentAd.imageUrl != null && !currentAd.imageUrl.isEmpty() && !currentAd.imageUrl.equals("null")) {
			// With a URL but no network, photoText is shown while the load is still requested.
			if (AppUtils.isNetworkAvailable(context) == false) {
				viewHolder.photoText.setVisibility(View.VISIBLE);
			} else {
				viewHolder.photoText.setVisibility(View.GONE);
			}
			// The URL is the server base from AppUtils followed by the car's relative path, and
			// the car is passed along with the target view.
			imageLoader.display(AppUtils.serverUrl() + currentAd.imageUrl, viewHolder.photo,
					currentAd);
		} else {
			viewHolder.photoText.setVisibility(View.VISIBLE);

		}

		// Only the value 1 shows the favourite mark; any other value hides it.
		if (currentAd.favorite == 1) {
			viewHolder.favIndicator.setVisibility(View.VISIBLE);
		} else {
			viewHolder.favIndicator.setVisibility(View.GONE);
		}

		// A new listener is set on each bind; it does not capture the position but reads the
		// holder from the clicked view's tag.
		convertView.setOnClickListener(new DetailClickListener(this));
		return convertView;
	}
}
