/*
 * Fetches the listings for one car model from a web API on a background thread, stores them
 * locally and shows them in a list. onPreExecute shows the progress bar, doInBackground runs
 * loadCars off the main thread, and onPostExecute hands its result to showCars on the main thread.
 * loadCars first asks for the model's car count and saves it on the model and through the DAO,
 * then requests one page of cars and parses it. showCars merges that page with stored records,
 * sets the footer button, and installs a new adapter and click handler.
 */
package com.brirovio.sayarati.tasks;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brirovio.sayarati.AppUtils;
import com.brirovio.sayarati.ListFeedActivityBeta;
import com.brirovio.sayarati.R;
import com.brirovio.sayarati.adapter.CarListAdapter;
import com.brirovio.sayarati.carstore.Car;
import com.brirovio.sayarati.carstore.CarDao;
import com.brirovio.sayarati.carstore.Marque;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes string parameters, with the page at index 1 and the filters at 2 to 4, and yields the
 * parsed page of cars, or null when no usable body arrived.
 */
public class CarFetchTask extends AsyncTask<String, int[], List<Car>> {

    /**
     * Endpoint for one page of cars; loadCars appends a query built from the model name, page and
     * filters.
     */
    private String carsUrl = AppUtils.serverUrl() + "api/values/GetCarByModels"; 
    /**
     * Endpoint expected to return a JSON object with a carCount field for a model's server id.
     */
    private String carCountUrl= AppUtils.serverUrl() + "api/values/GetCarCountByModel"; 
    private String baseUrl = "http://203.0.113.10/AnnonceAgregator/";  // base API url
    private Button footerButton;
	private Marque model;
	private ListView listView;
	private CarListAdapter adapter;
	private String modelName;
	private ProgressBar progressBar;
	/**
	 * Set in the background when parsing the page fails; showCars then logs it instead of showing
	 * the no-data toast.
	 */
	private Exception error;
	/**
	 * Holds the parsed page; it is created only when the cars request returned a body.
	 */
	private List<Car> cars;
	private TextView emptyText;
	/**
	 * Opened and closed around each use, both for the count update and for merging the page.
	 */
	private CarDao database;
	/**
	 * Also read by CarItemClickHandler to start the detail screen; showCars casts it to
	 * ListFeedActivityBeta.
	 */
	Context context;

	public CarFetchTask(Marque model, ListView listView, Button footerButton, CarListAdapter adapter, ProgressBar progress, TextView emptyText, CarDao database, Context context){
		this.model = model;		
		this.modelName = model.modeleName; 
		this.database = database;
		this.context = context;
		this.listView = listView;
		this.footerButton = footerButton;
		this.adapter = adapter;
		this.progressBar = progress;
		this.emptyText = emptyText;
	}

	/**
	 * Runs on the worker thread and touches no views. It returns null if the cars request failed,
	 * did not answer 200, or had an empty body; otherwise it returns a list, which may be partial
	 * or empty when parsing stopped early.
	 */
	protected List<Car> loadCars(String... param) {
		String modeleId = "" + model.serverId;  
		String jsonString= null;
		String minPrice = "0";
		String maxPrice = "0";
		String date = "0";
		HttpParams httpParams;
		HttpClient httpClient;
		HttpContext httpContext;

		// get car count for this model
		// connection timeout 15 seconds, socket timeout 20 seconds
		httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
		HttpConnectionParams.setSoTimeout(httpParams, 20000);
		httpClient = new DefaultHttpClient(httpParams);
		httpContext = new BasicHttpContext();
		// The count is requested by server id, while the cars request below goes by model name.
		HttpGet countHttpRequest = new HttpGet(carCountUrl + "?modeleId=" + modeleId.replaceAll(" ", "%20"));			
		jsonString = null;
		HttpResponse countHttpResponse;
		int carCount = 0;
		try
		{ 				
			countHttpResponse = httpClient.execute(countHttpRequest, httpContext);				
			// A non-200 answer leaves jsonString null, so the count step is skipped without an
			// error.
			if (countHttpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){					
				jsonString = AppUtils.readEntityText(countHttpResponse.getEntity());					
			}
		}
		catch (ClientProtocolException e) {				
			if (e != null)
				Log.e(context.getPackageName() , "ClientProtocolException in callWebService(). " + e.getMessage() );				
		} catch (Exception e) {
			if (e != null)
				Log.e(context.getPackageName() , "unknown exception - getCarsByModeleAsync - getCount");
		}
		if ((jsonString != null) && (!jsonString.isEmpty())) {

			try{
				JSONObject countJson = new JSONObject(jsonString);
				carCount = countJson.getInt("carCount");
				// A negative count is not stored; otherwise carsCount is written to the model and
				// through updateMarque. A JSON error in this block, including a missing carCount
				// key, is only logged and does not stop the cars request.
				if (carCount >= 0) {
					model.carsCount = carCount;
					// update marque carsCount:
					try {
						database.open();
						database.updateMarque(model);
					}
					catch (SQLException ce) {
						if (ce != null)
							Log.e(context.getPackageName(), ce.getMessage());
					}
					finally {
						database.close();
					}					
				}
			}
			catch(JSONException je){
				Log.i(context.getPackageName(), je.getMessage());
			}			
		}		
		//------------------- GET CARS PROCESS-------------------------------
		HttpGet httpRequest; 
		HttpResponse httpResponse;		        			

		// Spaces in the model name become %20; no other characters are changed.
		String action = "?modeleName=" + modelName.replaceAll(" ", "%20");  
		// Page Number
		action += "&page=" + param[1];        

		// Price range and date filters
		if (param.length >= 5) {
			minPrice = param[2];
			maxPrice = param[3];
			date = param[4];
		}    
		action = action + "&minPrice=" + minPrice;
		action = action + "&maxPrice=" + maxPrice;        	
		action = action + "&date=" + date;        	

		// reuses the client and context of the count request
		httpRequest = new HttpGet(carsUrl + action);

		Log.i(context.getPackageName(), carsUrl + action);
		jsonString = null;
		try
		{ 				
			httpResponse = httpClient.execute(httpRequest, httpContext);

			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){					
				jsonString = AppUtils.readEntityText(httpResponse.getEntity());					
			}				
		}
		catch (ClientProtocolException e) {				
			if (e != null)
				Log.e(context.getPackageName() , "ClientProtocolException in callWebService(). " + e.getMessage() );				
		} catch (Exception e) {
			if (e != null)
				Log.e(context.getPackageName() , "unknown exception - getCarsByModeleAsync");
		}
		// The connection manager is shut down after the second request, and the client is not used
		// again.
		httpClient.getConnectionManager().shutdown();
		// A null body returns null. An empty body also falls through to the final return null,
		// even though cars was created.
		if (jsonString != null) {
			cars = new ArrayList<Car>();
			if (!jsonString.isEmpty()){
				try{	        				
					JSONArray jcars = new JSONArray(jsonString);					

					Log.i(context.getPackageName(), "Number of entries " + jcars.length());
					Car car = null;
					// A failure inside the inner try drops only that car. A non-object element
					// throws from getJSONObject and ends the whole loop through the outer catch.
					for (int i=0; i < jcars.length(); i++){						
						JSONObject jsonArray = jcars.getJSONObject(i);							
						String title = "";
						if (jsonArray.has("Title")) title = jsonArray.getString("Title");
						Log.i(context.getPackageName(), title);
						try {
							car = new Car();
							// Missing keys fall back to 0 or an empty string; both originalId and
							// id take the server's ID.
							car.originalId = !jsonArray.has("ID") ? 0: jsonArray.getInt("ID"); 
							car.id = !jsonArray.has("ID") ? 0: jsonArray.getInt("ID");
							car.title = !jsonArray.has("Title") ? "": jsonArray.getString("Title");
							car.description = !jsonArray.has("Description") ? "": jsonArray.getString("Description");
							// A missing Price gives 0. An unparsable one is logged, leaves price
							// at the value new Car() gave it, and keeps the car.
							try {
								car.price = !jsonArray.has("Price") ? 0: jsonArray.getDouble("Price");
							}
							catch(Exception pe){
								if (pe != null)
									Log.e(context.getPackageName(), "price is null", pe);
							}
							car.originalPrice = !jsonArray.has("OriginalPrice") ? "": jsonArray.getString("OriginalPrice");
							car.date = !jsonArray.has("LocalDate") ? "": jsonArray.getString("LocalDate");
							car.originalDate = !jsonArray.has("FeedDate") ? "": jsonArray.getString("FeedDate");
							car.imageUrl = !jsonArray.has("ImageUrl") ? "": jsonArray.getString("ImageUrl");
							car.image2Url = !jsonArray.has("Image2Url") ? "": jsonArray.getString("Image2Url");
							car.image3Url = !jsonArray.has("Image3Url") ? "": jsonArray.getString("Image3Url");
							car.thumbUrl = !jsonArray.has("ThumbnailUrl") ? "": jsonArray.getString("ThumbnailUrl");
							car.userName = !jsonArray.has("UserName") ? "": jsonArray.getString("UserName");							
							car.userTel = !jsonArray.has("Tel") ? "": jsonArray.getString("Tel");
							car.userTel2 = !jsonArray.has("Tel2") ? "": jsonArray.getString("Tel2");
							car.userTel3 = !jsonArray.has("Tel3") ? "": jsonArray.getString("Tel3");
							car.adresse = !jsonArray.has("Address") ? "": jsonArray.getString("Address");
							car.kilometrage = (!jsonArray.has("Kilometrage") ? 0: jsonArray.getInt("Kilometrage"));
							car.energie = !jsonArray.has("Energie") ? "": jsonArray.getString("Energie");
							car.couleur = !jsonArray.has("Couleur") ? "": jsonArray.getString("Couleur");
							car.moteur = !jsonArray.has("Moteur") ? "": jsonArray.getString("Moteur");
							car.transmission = !jsonArray.has("Transmission") ? "": jsonArray.getString("Transmission");
							car.specification = !jsonArray.has("Specification") ? "": jsonArray.getString("Specification");
							car.puissance = !jsonArray.has("Puissance") ? "": jsonArray.getString("Puissance");
							car.papier = !jsonArray.has("Papier") ? "": jsonArray.getString("Papier");
							car.link = !jsonArray.has("FeedLink") ? "": jsonArray.getString("FeedLink");
							// A value whose text is true, ignoring case, sets isConcess to 1 and
							// any other value sets 0; without the key, isConcess keeps its
							// default.
							Object iscNode = jsonArray.has("IsConcessionnaire") ? jsonArray.get("IsConcessionnaire"): null;
							if (iscNode != null){
								boolean isc = Boolean.valueOf(iscNode.toString());
								if (isc) car.isConcess = 1;
								else car.isConcess = 0;
							}
							// SiteName wins over Name; with neither key, site is left unset.
							if (jsonArray.has("SiteName")) car.site = jsonArray.getString("SiteName");
							else if (jsonArray.has("Name")) car.site = jsonArray.getString("Name");
							// The model name comes from the task, not from the server's entry.
							car.modele = this.modelName;							
							cars.add(car);
						}
						catch(Exception ex){
							if (ex != null)
								Log.e(context.getPackageName(), this.getClass().getName(), ex);
						}
					}

				}
				catch(SQLiteException se){
					// SQLite errors are recorded without logging, and any other failure is logged
					// and recorded; either way the cars parsed so far are returned.
					error = se;
				}
				catch(Exception e){
					if (e != null)
						Log.e(context.getPackageName(), this.getClass().getName(), e);
					error = e;	
				}
				return cars;				
			}
		}
		return null;
	}

	/**
	 * Runs on the main thread. A null or empty list takes the else branch, so a failed request and
	 * an empty page look alike apart from what gets logged.
	 */
	protected void showCars(List<Car> cars){					

		if ((cars != null) && (cars.size() > 0)){
			Log.i(context.getPackageName(), "cars found = " + cars.size());
			progressBar.setVisibility(View.GONE);
			List<Car> addedCars = new ArrayList<Car>();
			try {
				// Each car is looked up by link, date, title and model name. Unseen cars are
				// inserted and the Car returned by insertCar is kept, so the list holds the DAO's
				// records rather than the parsed objects.
				database.open();
				for (Car c: cars){					
					Car existCar = database.findCarByLinkOrDate(c.link, c.date, c.title, this.model.modeleName);					   
					if (existCar == null){
						Car insertedCar = database.insertCar(c);
						addedCars.add(insertedCar);
					}
					else{
						addedCars.add(existCar);
					}
				}
				// AppUtils.cars is replaced only when the whole loop finishes; after an
				// SQLException, addedCars may hold part of the page and AppUtils.cars keeps its
				// old value.
				AppUtils.cars = addedCars;
			}
			catch (SQLException e) {
				if (e != null)
					Log.e(context.getPackageName(), e.getMessage());					
			}
			finally {
				database.close();
			}

			// Hide the footer button when fewer than 19 cars were returned
			if ((addedCars != null) && (addedCars.size() < 19)) { 
				footerButton.setVisibility(View.GONE);
				listView.removeFooterView(footerButton);
			} else {
				// At 19 or more cars, for example 20, the button is made visible and attached as a
				// footer, while 12 cars would have hidden and removed it above.
				if (footerButton != null){
					footerButton.setVisibility(View.VISIBLE);
					// The screen may have added the button already; a view can be a footer only once.
					if (listView.getFooterViewsCount() == 0)
						listView.addFooterView(footerButton);
				}
			}


			((ListFeedActivityBeta)context).runOnUiThread(new SetItemsRunnable(this, addedCars));


			// A new adapter replaces the one passed in, and the click handler indexes the same
			// addedCars list, so row positions and car ids stay aligned.
			adapter = new CarListAdapter(this.context,R.layout.snippet_full_layout, addedCars);
			listView.setAdapter(adapter);			
			listView.setOnItemClickListener(new CarItemClickHandler(this, addedCars));		
		}
		else{       
			// Only parsing failures set error; request failures and a page that parses to zero
			// cars leave it null and show the no-data toast instead.
			if (error != null){
				Log.e(context.getApplicationContext().toString() , error.getMessage());
			}
			else {
				Log.e(context.getPackageName(), "no data from server");		    	
				Toast.makeText(context, "no car match your request!!", Toast.LENGTH_SHORT).show();	    
			}
			emptyText.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Only fetching, parsing and the count update happen on this thread; every view change waits
	 * for onPostExecute.
	 */
	protected List<Car> doInBackground(String... param) {
		return loadCars(param);
	}

	protected void onPostExecute(List<Car> cars){

		showCars(cars);			
	}	
	/**
	 * Runs on the main thread before doInBackground, so the progress bar stays visible through
	 * both requests.
	 */
	@Override
	protected void onPreExecute(){
		progressBar.setVisibility(View.VISIBLE);
	}
}
