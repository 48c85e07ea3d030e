/*
 * Builds a mixed home feed once, in the constructor, as a list of RowProvider objects, and serves
 * each position by passing its view and view type to that row. buildRows puts up to three recent
 * items first, then lays out the featured items in a repeating four-step pattern of big-left,
 * big-right, middle-or-left and big-right rows. The setters change only the stored lists, and rows
 * is not rebuilt afterwards.
 */
package com.brirovio.sayarati.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brirovio.sayarati.animation.AllSmallRowAdapter;
import com.brirovio.sayarati.animation.BigLeftRowAdapter;
import com.brirovio.sayarati.animation.BigMiddleRowAdapter;
import com.brirovio.sayarati.animation.BigRightRowAdapter;
import com.brirovio.sayarati.animation.RowProvider;
import com.brirovio.sayarati.animation.RowType;
import com.brirovio.sayarati.carstore.CarDao;
import com.brirovio.sayarati.carstore.HomeRow;

import java.util.ArrayList;
import java.util.List;

public class MixedFeedAdapter extends BaseAdapter {

	private List<HomeRow> featuredItems;
	private List<HomeRow> recentItems;
	
	List<RowProvider> rows = new ArrayList<RowProvider>();
	Context context;
	CarDao config;

	
	public MixedFeedAdapter(Context context, List<HomeRow> featuredItems, List<HomeRow> recentItems, CarDao config) {
		// The lists must be set before buildRows, which reads them; a null list throws there.
		setFeaturedItems(featuredItems);
		setRecentItems(recentItems);	
		this.config = config;
		this.context = context;
		buildRows(context, config);
	}	
	
	private void buildRows(Context context, CarDao config) {
	
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		int rowCount = 0;
		int payloadCount = 0;
		// Walks recentItems from the end, so the last elements come first; with five items,
		// indices 4, 3 and 2 are added and payloadCount ends at 3.
		int last = getRecentItems().size() - 1;
		// Add up to three recent items, newest first, at the beginning of the list.
		for (int i=last; i >= 0 ;i-- ) {
			rows.add(new AllSmallRowAdapter(mInflater, getRecentItems().get(i), context, config));
			payloadCount++;
			if(payloadCount >= 3) 
				break;
		}

		// Only the first row of this slot gets the big middle layout
		boolean found = false;
		for(HomeRow row : featuredItems) {

			// The pattern follows rowCount modulo 4. With eight featured items the rows are left,
			// right, middle, right, left, right, then an extra small row if recentItems has more
			// than payloadCount entries, then left, right.
			switch(rowCount % 4) {
			
			case 0:
				rows.add(new BigLeftRowAdapter(mInflater, row, context));
				break;
			case 1:
				rows.add(new BigRightRowAdapter(mInflater, row, context));
				break;
			case 2:
				if(!found) {
					rows.add(new BigMiddleRowAdapter(mInflater, row, context));
					found = true;
				} else {
					if(getRecentItems().size() > payloadCount ) {
						// The extra row is added only when the first loop skipped some recent
						// items, and because that loop stops at three from the end, index 0 is
						// then always one of the skipped ones.
						rows.add(new AllSmallRowAdapter(mInflater, getRecentItems().get(0), context, config));	
					}
					rows.add(new BigLeftRowAdapter(mInflater, row, context));
				}
				break;
			case 3:
				rows.add(new BigRightRowAdapter(mInflater, row, context));
				break;
			}
			rowCount++;
		}
	}
	
	public List<HomeRow> getFeaturedItems() {
		return featuredItems;
	}

	public void setFeaturedItems(List<HomeRow> items) {
		this.featuredItems = items;
	}
	
	public List<HomeRow> getRecentItems() {
		return recentItems;
	}
	
	public void setRecentItems(List<HomeRow> items) {
		this.recentItems = items;
	}
	
	@Override
	public int getCount() {
		return (rows != null ? rows.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position.
		return (long) position;
	}

	@Override
	public int getItemViewType(int position) {
		// Android requires each row's view type to be below getViewTypeCount, which is the number
		// of RowType constants.
		return rows.get(position).getViewType();
	}
	
	@Override 
	public View getView(int position, View convertView, ViewGroup parent) {
		// Android passes convertView only from a row of the same view type, and the row decides
		// how to reuse it.
		return rows.get(position).getView(convertView);
	}
	
	@Override 
    public int getViewTypeCount() { 
        return RowType.values().length;  
    }
	
	 @Override
	 public void notifyDataSetChanged() {
		 super.notifyDataSetChanged();
		 // Logs under the app's package name as tag after the normal refresh, which needs the
		 // context the constructor sets.
		 Log.i(context.getPackageName(), "update from notifyData-adapter");
	
	 }	

}
