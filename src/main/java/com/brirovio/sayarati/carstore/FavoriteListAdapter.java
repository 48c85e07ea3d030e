/*
 * Binds a list of Car objects to list rows, showing title, description, model, price, date, link,
 * thumbnail and a favorite marker. It overrides getCount, getItem and getItemId to read its own
 * list rather than the ArrayAdapter's internal storage. Inflated rows are reused through a
 * CarListHolder stored as the view's tag.
 */
package com.brirovio.sayarati.carstore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirovio.sayarati.R;

import java.util.List;

public class FavoriteListAdapter extends ArrayAdapter{

	  private List<Car> cars;
	  private Car currentCar;
	  private Context context;
	  private boolean enabled = true;
      private int layoutResId;

	  public FavoriteListAdapter(Context ctx, int layoutResId, List<Car> data) {
	    super(ctx, layoutResId);
	    this.context = ctx;
	    this.cars = data;
        this.layoutResId = layoutResId;
	  }

	  /**
	   * A null list gives zero rows.
	   */
	  public int getCount() {
	    return cars != null ? cars.size() : 0;
	  }

	  public Object getItem(int position) {
	    return cars.get(position);
	  }

	  public long getItemId(int position) {
	    return cars.get(position).id;
	  }

	  public View getView(int position, View convertView, ViewGroup parent) {
	    CarListHolder holder;
	    View v;

	      // currentCar is overwritten on every call and only describes the row being bound right
	      // now.
	      currentCar = cars.get(position);
	    // A new row is inflated only when there is no recycled view; otherwise its holder comes
	    // back from the tag.
	    if (convertView == null) {

	      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	      ViewGroup row = (ViewGroup) inflater.inflate(layoutResId, null);
	      holder = new CarListHolder((ImageView) row.findViewById(R.id.photo), (ImageView) row.findViewById(R.id.photo_text),
                                     (ImageView) row.findViewById(R.id.fav_indicator), (TextView) row.findViewById(R.id.desc_full_text),
                                     (TextView) row.findViewById(R.id.desc_full_text_more),
	    		  					 (TextView) row.findViewById(R.id.model), (TextView) row.findViewById(R.id.price),
	    		  					 (TextView) row.findViewById(R.id.year), (TextView) row.findViewById(R.id.cr_date),
	    		  					 (TextView) row.findViewById(R.id.pure_url), currentCar.id);  
	      row.setTag(holder);
	      v = row;
	    } else {
	      v = convertView;
	      holder = (CarListHolder) v.getTag();
	    }

	    
	    
	    holder.descFullText.setText(currentCar.title);
	    holder.descFullTextMore.setText(currentCar.description);
	    holder.model.setText(currentCar.modele);
	    holder.price.setText(currentCar.originalPrice);
	    holder.crDate.setText(currentCar.originalDate);
	    holder.pureUrl.setText(currentCar.link);
	    
        currentCar.title.lastIndexOf(' ');
	    // The year field is cleared on every bind.
	    holder.year.setText("");
	    
	    // Without a thumbnail, the bitmap is cleared and the placeholder shown, so a recycled row
	    // doesn't keep the previous car's picture.
	    if(currentCar.image != null){
	    	holder.photo.setImageBitmap(currentCar.image);
	    	holder.photoText.setVisibility(View.INVISIBLE);
	    }else{
	    	holder.photo.setImageBitmap(null);
	    	holder.photoText.setVisibility(View.VISIBLE);
	    }

	    // The marker is shown only when favorite equals exactly 1.
	    if(currentCar.favorite == 1)
            holder.favIndicator.setVisibility(View.VISIBLE);
        else
            holder.favIndicator.setVisibility(View.INVISIBLE);
	    
	    return v;
	  }

	}
