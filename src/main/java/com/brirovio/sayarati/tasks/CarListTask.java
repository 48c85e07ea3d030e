/*
 * Loads the cars of one model from the server on a worker thread and shows them in a list.
 * doInBackground builds a GET query from the model name, page and optional price and date filters,
 * parses the JSON array into Car objects, and records failures in lastError. onPostExecute then
 * matches each car against the local database by date, title and model, inserting those not found,
 * and binds the stored cars to a new adapter with a click listener. The progress bar appears in
 * onPreExecute and is hidden after either outcome of showCars.
 */
package com.brirovio.sayarati.tasks;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brirovio.sayarati.AppUtils;
import com.brirovio.sayarati.R;
import com.brirovio.sayarati.adapter.CarListAdapter;
import com.brirovio.sayarati.carstore.Car;
import com.brirovio.sayarati.carstore.CarDao;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONArray;
import org.json.JSONObject;

public class CarListTask extends AsyncTask<String, Void, List<Car>>
{

	/**
	 * Holds the last network or parsing failure; when the result is null or empty, showCars logs
	 * it instead of showing the "no cars" toast.
	 */
	private Exception lastError;

	private String carsUrl = AppUtils.serverUrl() + "api/values/GetCarByModels";
	private String baseUrl = "http://203.0.113.10/AnnonceAgregator/";
	private ListView listView;
	private ProgressBar progressBar;
	private CarDao database;
	private CarListAdapter adapter;
	private String modelName;
	private TextView emptyView;
	private List<Car> carList;
	private List<Car> cars;
	/**
	 * Package-visible so CarClickListener can start activities from it.
	 */
	Context context;

	public CarListTask(String modelName, ListView listView, List<Car> cars,
			CarListAdapter adapter, ProgressBar progressBar, TextView emptyView,
			CarDao database, Context context)
	{
		this.modelName = modelName;
		this.database = database;
		this.context = context;
		this.listView = listView;
		this.adapter = adapter;
		this.progressBar = progressBar;
		this.emptyView = emptyView;
		this.carList = cars;
	}

	/**
	 * Expects params as model name and page, then optionally minPrice, maxPrice and date. Returns
	 * null with fewer than two params, on a non-200 reply, on a network failure or for an empty
	 * body; a JSON array "[]" gives an empty list instead.
	 */
	protected List<Car> fetchCars(String... params)
	{
		List<Car> result = null;
		if (params != null && params.length >= 2)
		{
			String content = null;
			String urlArguments = null;
			String url = null;
			String maxPrice = "0";
			String minPrice = "0";
			String dateMillis = "0";
			// Only the model name is URI-encoded; page and filter values are appended as given.
			urlArguments = "?ModeleName=" + Uri.encode(params[0]);
			urlArguments += "&page=" + params[1];

			// Filters apply only when all three are given; with three or four params all stay "0".
			// E.g. {"Golf","2"} gives ?ModeleName=Golf&page=2&minPrice=0&maxPrice=0&date=0.
			if (params.length >= 5)
			{
				minPrice = params[2];
				maxPrice = params[3];
				dateMillis = params[4];
			}

			urlArguments += "&minPrice=" + minPrice;
			urlArguments += "&maxPrice=" + maxPrice;
			urlArguments += "&date=" + dateMillis;

			// format the uri
			url = carsUrl + urlArguments;

			HttpGet httpget = new HttpGet(url);
			Log.i(context.getPackageName(), carsUrl + urlArguments);
			HttpClient client = new DefaultHttpClient();
			HttpParams httpParameters = client.getParams();
			// The connection must open within 15 s and each read waits at most 20 s; a timeout
			// lands in the IOException branch.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
			HttpConnectionParams.setSoTimeout(httpParameters, 20000);
			HttpContext httpContext = new BasicHttpContext();
			HttpResponse response = null;

			try
			{
				response = client.execute(httpget, httpContext);

				// Any status other than 200 leaves content null, so the method returns null
				// without setting lastError.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
				{
					HttpEntity entity = response.getEntity();

					// read the entity payload
					content = AppUtils.readEntityText(entity);
				}

			} catch (ClientProtocolException e)
			{
				if (e != null)
					Log.e(context.getPackageName(),
							"ClientProtocolException in callWebService(). " + e.getMessage());

			} catch (IOException e)
			{

				if (e != null)
					Log.e(context.getPackageName(), "time out " + e.getMessage());
				this.lastError = e;

			}
			client.getConnectionManager().shutdown();

			if (content != null)
			{
				cars = new ArrayList<>();
				if (!content.isEmpty())
				{
					try
					{
						JSONArray arr = new JSONArray(content);

						Log.i(context.getPackageName(), "Number of entries " + arr.length());

						for (int i = 0; i < arr.length(); i++)
						{
							JSONObject obj = arr.getJSONObject(i);
							Log.i(context.getPackageName(), obj.has("Title") ? obj.getString("Title")
									: "");

							Car car = new Car();
							// id and originalId both take the server ID; missing keys give 0 or
							// empty strings rather than failing.
							car.id = (obj.has("ID") ? obj.getInt("ID") : 0);
							car.originalId = (obj.has("ID") ? obj.getInt("ID") : 0);
							car.title = (obj.has("Title") ? obj.getString("Title") : "");
							car.description = (obj.has("Description") ? obj.getString("Description") : "");

							// A null or non-numeric Price is caught here, so only the price is
							// lost and the rest of the entry still parses.
							try
							{
								car.price = (obj.has("Price") ? obj.getDouble("Price") : 0);
							} catch (Exception e)
							{
								if (e != null)
									Log.e(context.getPackageName(), "price is null", e);
							}

							car.originalPrice = (obj.has("OriginalPrice") ? obj.getString("OriginalPrice") : "");
							car.date = (obj.has("LocalDate") ? obj.getString("LocalDate") : "");
							car.originalDate = (obj.has("FeedDate") ? obj.getString("FeedDate") : "");
							car.imageUrl = (obj.has("ImageUrl") ? obj.getString("ImageUrl") : "");
							car.image2Url = (obj.has("Image2Url") ? obj.getString("Image2Url") : "");
							car.image3Url = (obj.has("Image3Url") ? obj.getString("Image3Url") : "");
							car.thumbUrl = (obj.has("ThumbnailUrl") ? obj.getString("ThumbnailUrl") : "");
							car.userName = (obj.has("UserName") ? obj.getString("UserName") : "");
							car.userTel = (obj.has("Tel") ? obj.getString("Tel") : "");
							car.userTel2 = (obj.has("Tel2") ? obj.getString("Tel2") : "");
							car.userTel3 = (obj.has("Tel3") ? obj.getString("Tel3") : "");

							car.adresse = (obj.has("Address") ? obj.getString("Address") : "");

							car.kilometrage = (obj.has("Kilometrage") ? obj.getInt("Kilometrage") : 0);
							car.energie = (obj.has("Energie") ? obj.getString("Energie") : "");
							car.couleur = (obj.has("Couleur") ? obj.getString("Couleur") : "");
							car.moteur = (obj.has("Moteur") ? obj.getString("Moteur") : "");
							car.transmission = (obj.has("Transmission") ? obj.getString("Transmission") : "");
							car.specification = (obj.has("Specification") ? obj.getString("Specification") : "");
							car.puissance = (obj.has("Puissance") ? obj.getString("Puissance") : "");
							car.papier = (obj.has("Papier") ? obj.getString("Papier") : "");
							car.link = (obj.has("FeedLink") ? obj.getString("FeedLink") : "");

							Object isConcessionnaire = null;
							if (obj.has("IsConcessionnaire"))
								isConcessionnaire = obj.get("IsConcessionnaire");

							// isConcess stays unset when the key is absent; otherwise the value's
							// text is parsed, so true or "TRUE" give 1 and anything else,
							// including JSON null, gives 0.
							if (isConcessionnaire != null)
							{
								if (Boolean.valueOf(isConcessionnaire.toString()))
									car.isConcess = 1;
								else
									car.isConcess = 0;
							}

							// SiteName wins over Name; with neither key, site is left as Car
							// initialised it.
							if (obj.has("SiteName"))
								car.site = obj.getString("SiteName");
							else if (obj.has("Name"))
								car.site = obj.getString("Name");

							// Every car is tagged with the requested model, which showCars also
							// uses for the duplicate lookup.
							car.modele = modelName;
							cars.add(car);
						}

					} catch (SQLiteException e)
					{

						this.lastError = e;
					} catch (Exception e)
					{
						if (e != null)
							Log.e(context.getPackageName(), e.getMessage());

						this.lastError = e;
					}
					// Also reached after a parse error, so the cars parsed before the bad entry
					// are returned.
					result = cars;
				}
			}
		}
		return result;
	}

	protected void showCars(final List<Car> cars)
	{
		if (cars != null && cars.size() > 0)
		{
			int carSize = cars.size();
			String msg = carSize > 1 ? carSize + " cars found " : carSize + " car found";
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

			Log.d(context.getPackageName(), "cars found = " + cars.size());

			// reuse the stored car with the same date, title and model, or
			// store the new one
			List<Car> currentCars = new ArrayList<>();
			// Each server car is replaced by the stored row with the same date, title and model,
			// or by the row insertCar returns, so the shown list holds database rows.
			try
			{
				database.open();
				for (Car car : cars)
				{
					Car storedCar = database.findCarByDateTitleModel(car.date, car.title,
								modelName);
					if (storedCar == null)
					{
						storedCar = database.insertCar(car);
						currentCars.add(storedCar);
					} else
						currentCars.add(storedCar);

				}

				// On an SQLException this assignment is skipped and the adapter gets whatever cars
				// were collected before the failure.
				AppUtils.favorites = currentCars;
			} catch (SQLException e)
			{
				Log.e(context.getPackageName(), e.getMessage());
			} finally
			{
				// Closed even when a lookup or insert throws.
				database.close();
			}

			this.adapter = new CarListAdapter(context, R.layout.snippet_full_layout,
					currentCars);

			this.listView.setAdapter(adapter);

			// The listener gets the same list as the adapter, so a row position maps to the car
			// shown there.
			listView.setOnItemClickListener(new CarClickListener(this, currentCars));

		} else
		{
			// The "no cars" toast appears only when nothing failed but nothing came back. Examples
			// are an empty array or a non-200 reply.
			if (this.lastError != null)
			{

				Log.e(context.getApplicationContext().toString(),
						this.lastError.getMessage());

			} else
			{
				Log.e(context.getPackageName(), "no data from server");

				Toast.makeText(context,
						"no cars match your request",
						Toast.LENGTH_SHORT).show();

			}

			emptyView.setVisibility(View.VISIBLE);
		}

		this.progressBar.setVisibility(View.GONE);

	}

	@Override
	protected void onPreExecute()
	{
		this.progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Runs on a worker thread; the views are touched only in onPreExecute and onPostExecute.
	 */
	@Override
	protected List<Car> doInBackground(String... params)
	{
		return fetchCars(params);
	}

	@Override
	protected void onPostExecute(List<Car> result)
	{
		showCars(result);
	}
}
