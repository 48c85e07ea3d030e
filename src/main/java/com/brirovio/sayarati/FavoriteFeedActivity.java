/*
 * Lists the cars CarDao returns as favorites. onCreate sets the header title with a
 * FavoriteBackClickListener and hides the search and favorites buttons. It then opens a CarDao,
 * reads the favorites and closes it, all within onCreate. A non-empty result is bound to a
 * FavoriteListAdapter with a FavoriteItemClickListener on the rows; otherwise only the empty-state
 * text is shown.
 */
package com.brirovio.sayarati;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.brirovio.sayarati.carstore.Car;
import com.brirovio.sayarati.carstore.FavoriteListAdapter;
import com.brirovio.sayarati.carstore.CarDao;

import java.sql.SQLException;
import java.util.List;

public class FavoriteFeedActivity extends Activity {

	private ListView favoritesList;
	private TextView emptyText;
	Context context;
	/**
	 * Read once in onCreate, so the list is not reloaded when the activity comes back to the
	 * front.
	 */
	List<Car> favorites;

	private TextView headerTitle;
	
	private ImageButton searchButton;

	private ImageButton favoritesButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorites_activity);

		this.favoritesList = (ListView) findViewById(R.id.list_favorite);
		this.emptyText = (TextView) findViewById(R.id.empty);
		this.context = this;
		
		headerTitle = (TextView) findViewById(R.id.header_title);		
		
		headerTitle.setText(getString(R.string.favorite_title));
		headerTitle.setOnClickListener(new FavoriteBackClickListener(this));
		
		searchButton = (ImageButton) findViewById(R.id.search_btn);
		searchButton.setVisibility(View.GONE);
		
		favoritesButton = (ImageButton) findViewById(R.id.favorites_btn);
		favoritesButton.setVisibility(View.GONE);		
		
		CarDao database = new CarDao(this);
		try {
			database.open();
			favorites = database.getFavorites();
			
			// A null or empty result leaves the list without an adapter.
			if (favorites!= null && favorites.size() > 0) {
				emptyText.setVisibility(View.GONE);				
				FavoriteListAdapter adapter = new FavoriteListAdapter(this, R.layout.snippet_full_layout, favorites);
				favoritesList.setAdapter(adapter);
				favoritesList.setOnItemClickListener(new FavoriteItemClickListener(this));					
				
			} else {				
				emptyText.setVisibility(View.VISIBLE);
			}
			database.close();			
		} catch(SQLException e) {
			// On SQLException the list is left as it is and only the message is logged.
			if(e!=null) {
				Log.e(getPackageName(), e.getMessage());
			}
		}
	}

}
