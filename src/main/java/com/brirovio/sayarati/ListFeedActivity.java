/*
 * Shows cars for one model or for a custom search, and pages more in as the list scrolls. onCreate
 * binds the views and an adapter over an empty list, then loadResults reads the request from the
 * intent's "bundle" extra. With a network it starts a CarsByModelTask. Without one it shows a
 * toast, fills the adapter from cars cached in CarDao and removes the loading footer. onScroll
 * starts a NextPageCarsTask when the end of the list comes near, guarded by loadingMore and
 * hasMore and capped at scrollLimit rows, while onStart clears loadingMore and onStop restores it
 * when it was set at start.
 */
package com.brirovio.sayarati;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brirovio.sayarati.carstore.Car;
import com.brirovio.sayarati.carstore.CarDao;
import com.brirovio.sayarati.adapter.CarListAdapter;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ListFeedActivity extends Activity implements AbsListView.OnScrollListener {
	
	CarDao database;
	
	ProgressBar progressBar;
	ListView listView;
	TextView emptyText;
	View footerView;
	Context context;
	public CarListAdapter adapter;
	/**
	 * The model searched for; for a custom search only its modeleName is set, from the request
	 * name.
	 */
	com.brirovio.sayarati.carstore.Marque model;
	
	/**
	 * Model id from the bundle; 0 when absent, which selects a custom search.
	 */
	private int carModel;
	
	private TextView headerTitle;
	/**
	 * Set when a next-page task starts; while it is true onScroll requests nothing.
	 */
	boolean loadingMore = false;
	/**
	 * Starts false, so onScroll requests no page until it is set true.
	 */
	boolean hasMore = false;
	private boolean wasLoadingBeforeStop = false;
	/**
	 * How many rows before the end of the list the next page is requested.
	 */
	private int prefetchOffset = 2;
	/**
	 * Row count at which paging stops and the footer is removed.
	 */
	int scrollLimit = 50;
	int page = 0;
	private boolean customSearch;
	private int minPrice;
	private int maxPrice;
	private int year;

	private ImageButton favoritesButton;

	private ImageButton searchButton;
	
	private List<Car> cars;
	

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_result_activity);
		
		this.context = this;	
		initViews();			
		loadResults();
	}


	private void loadResults() {
		Intent intent = getIntent();
		Bundle bundle = null;
		if (intent != null) {
			
			bundle = intent.getBundleExtra("bundle");
			if (bundle != null) {			
				carModel = bundle.getInt("carModele");
			}
		}				
		
		database = new CarDao(this);
		try {
			database.open();		
			
			// A positive id loads the stored Marque. Otherwise a Marque is built from the bundle's
			// request name, and the year and price bounds are read too; these stay 0 for a model
			// search.
			if (carModel > 0) {
				model = database.getMarque(carModel);				
			} else {
				customSearch = true;
				model = new com.brirovio.sayarati.carstore.Marque();
				model.modeleName = bundle.getString("requestName");
				year = bundle.getInt("year");
				minPrice = bundle.getInt("minPrice");
				maxPrice = bundle.getInt("maxPrice");				
			}
			if (AppUtils.isNetworkAvailable(this)) {
				// All values go as strings, so for a model search the price bounds and year are
				// each sent as "0".
				new CarsByModelTask(this).execute(
						model.modeleName+"","0",minPrice+"",maxPrice+"",year+"");
			} else {
				Toast.makeText(context, getString(R.string.request_result_no_internet), Toast.LENGTH_SHORT).show();
				// Offline, cached cars are looked up by model name and the model's
				// isConcessionnaire flag.
				cars = database.getCarsByModel(model.modeleName, model.isConcessionnaire);
				if (cars != null && cars.size() > 0) {
					adapter.setAds(cars);
					progressBar.setVisibility(View.GONE);
				} else {
					emptyText.setVisibility(View.VISIBLE);
				}
				// Offline no page can load, so the loading row is taken off the list.
				listView.removeFooterView(footerView);
			}
			
			// Reached only when no SQLException was thrown; finish closes the DAO again if it is
			// still set.
			database.close();
			
		} catch (SQLException e) {
			if(e != null) {
				Log.e(getPackageName(), "db exception", e);
			}
		}
	}
	
	public void initViews() {
		listView = (ListView)findViewById(R.id.listresult);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		emptyText = (TextView) findViewById(R.id.empty);

		searchButton = (ImageButton) findViewById(R.id.search_btn);
		searchButton.setOnClickListener(new ListSearchClickListener(this));

		
		favoritesButton = (ImageButton) findViewById(R.id.favorites_btn);
		favoritesButton.setOnClickListener(new ListFavoriteClickListener(this));
		
		headerTitle = (TextView) findViewById(R.id.header_title);		
		
		headerTitle.setText(getString(R.string.app_name));
		headerTitle.setOnClickListener(new ListBackClickListener(this));
		
		footerView = LayoutInflater.from(context).inflate(R.layout.loading_view, null);
		// cars is assigned inline, so the adapter and the field start on the same empty list.
		adapter = new CarListAdapter(context, R.layout.snippet_full_layout, cars = new ArrayList<Car>());		
		
		// The footer is added before setAdapter, which older Android versions require for ListView
		// footers; false makes it unselectable.
		listView.addFooterView(footerView, null, false);
		listView.setAdapter(this.adapter);
		listView.setOnScrollListener(this);
		
	}
	
	@Override
	public void finish() {
		super.finish();
		
		if(database != null) {
			database.close();
		}
		database = null;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		if (loadingMore) {
			return;
		}
		
		if (!hasMore) {
			return;
		}
		
		// Reaching scrollLimit rows (50) ends paging: hasMore becomes false and the footer is
		// removed.
		if(totalItemCount >= scrollLimit) {
			hasMore = false;
			listView.removeFooterView(footerView);
			return;
		}
		
		
		// Loads when the last visible row is within prefetchOffset of the end: with 20 rows, first
		// visible 12 and 6 visible, 20 - 2 = 18 <= 12 + 6, so a page is requested.
		if ((totalItemCount - prefetchOffset) <= (firstVisibleItem + visibleItemCount)) {
			Log.d(getPackageName(), "loading more data...");
			// Without a network no task starts and loadingMore stays false, so the next scroll
			// asks again.
			if (AppUtils.isNetworkAvailable(context)) {
				loadingMore = true;
				new NextPageCarsTask(this).execute(model.modeleName+"",minPrice+"",maxPrice+"",year+"");
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The value loadingMore has at start is kept, then cleared so scrolling can request a
		// page.
		wasLoadingBeforeStop = loadingMore;
		loadingMore = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// If loadingMore was true at the last onStart, it is set back to true here, which blocks
		// onScroll until the next onStart clears it.
		if (wasLoadingBeforeStop) {
			wasLoadingBeforeStop = false;
			loadingMore = true;
		}
	}

}
