/*
 * Loads the first page of cars for the model held by ListFeedActivity and shows it. In the
 * background it first asks the server for the model's car count when the model has a positive
 * serverId. It stores that count in the activity's scrollLimit, and a non-negative count also in
 * the model's carsCount and the database. It then requests the car list with the model name, page
 * and filters, and parses the JSON array into cars. onPostExecute hands on to showResults on the
 * UI thread, which collapses duplicates through CarComparator, swaps each car for its stored row
 * or inserts it, and gives the adapter the result, with the cars, hasMore and error fields
 * carrying results from the background step.
 */
package com.brirovio.sayarati;

import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.brirovio.sayarati.carstore.Car;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.http.HttpEntity;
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

class CarsByModelTask extends AsyncTask<String, String, Integer> {

    final ListFeedActivity activity;
    /**
     * Status of the list request; it stays 0 when execute throws, and that 0 is what
     * doInBackground returns.
     */
    private int statusCode;
    /**
     * Parsed cars of the list request, left unassigned when the reply is not 200 or never arrives;
     * package-visible because CarComparator looks cars up in it by index.
     */
    List<Car> cars;
    private ArrayList<Car> uniqueCars;
    private Set<Car> sortedCars;
    /**
     * Exception from the list request or its parsing; showResults logs it only when no cars were
     * parsed, and then clears it.
     */
    private Exception error;
    /** Set in the background once the count allows a next page, and handed on by showResults. */
    private boolean hasMore;

    /**
     * Both endpoints are built from AppUtils.serverUrl() when the task is constructed.
     */
    private String carsByModelUrl = AppUtils.serverUrl() + "api/values/GetCarByModels";
    private String carCountUrl = AppUtils.serverUrl() + "api/values/GetCarCountByModel";

    CarsByModelTask(ListFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Integer doInBackground(String... vals) {

        return loadCars(vals);
    }

    @Override
    protected void onPostExecute(Integer status) {
        showResults(status);
    }

    @Override
    protected void onPreExecute() {
        activity.progressBar.setVisibility(View.GONE);
    }

    protected Integer loadCars(String... vals) {

        HttpParams params = new BasicHttpParams();
        // A 15 s connect timeout and a 20 s read timeout bound each request; a timeout surfaces as
        // an exception in the catches below.
        int timeoutConnection = 15000;
        HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
        int timeoutSocket = 20000;
        HttpConnectionParams.setSoTimeout(params, timeoutSocket);

        HttpClient httpClient = new DefaultHttpClient(params);
        HttpContext localContext = new BasicHttpContext();

        String entityResponse = null;

        // The count request runs only for a positive serverId. Its failures are only logged and
        // never set error, and the car list is requested either way.
        if (activity.model.serverId > 0) {
            HttpGet httpGet = new HttpGet(carCountUrl + "?modeleId=" + activity.model.serverId);
            Object entity = null;

            try {
                HttpResponse getResponse = httpClient.execute(httpGet, localContext);

                if (getResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    entity = getResponse.getEntity();

                    entityResponse = AppUtils.readEntityText((HttpEntity) entity);
                }
            } catch (ClientProtocolException e) {
                if (e != null) {
                    Log.e(activity.context.getPackageName(), "ClientProtocolException in callWebService(). " + e.getMessage());
                }
            } catch (Exception e) {
                if (e != null) {
                    Log.e(activity.context.getPackageName(), "unknown exception - getCarsByModeleAsync - getCount");
                }
            }

            if (entityResponse != null && !entityResponse.isEmpty()) {
                try {
                    JSONObject obj = new JSONObject(entityResponse);

                    // getInt throws JSONException when carCount is missing or not a number, which
                    // skips every update below.
                    int count = obj.getInt("carCount");
                    activity.scrollLimit = count;

                    // Only a count above 20 allows a next page: a count of 20 leaves hasMore
                    // false, and 21 sets it.
                    if (activity.scrollLimit > 20)
                        hasMore = true;

                    // scrollLimit takes any count, but only a non-negative one reaches the model
                    // and the database.
                    if (count >= 0) {
                        activity.model.carsCount = count;

                        try {
                            activity.database.open();
                            activity.database.updateMarque(activity.model);
                        } catch (Exception e) {
                            if (e != null) {
                                Log.e(activity.context.getPackageName(), e.getMessage());
                            }
                        } finally {
                            // The database is closed even when open or updateMarque threw.
                            activity.database.close();
                        }
                    }
                } catch (JSONException e) {
                    if (e != null) {
                        Log.i(activity.context.getPackageName(), e.getMessage());
                    }
                }
            }
        }

        // The model name is percent-encoded. For example, "Golf 7" is sent as "Golf%207".
        String modelName = Uri.encode(vals[0]);
        // vals[1] is the page, so the call needs at least two values.
        String filters = "?modeleName=" + modelName + "&page=" + vals[1];
        String minPrice = "0";
        String maxPrice = "0";
        String feedDate = "0";

        // The price and date filters are read only when all three follow the page; otherwise each
        // is sent as 0. For example, {"Golf", "2"} gives
        // ?modeleName=Golf&page=2&minPrice=0&maxPrice=0&date=0.
        if (vals.length >= 5) {
            minPrice = vals[2];
            maxPrice = vals[3];
            feedDate = vals[4];
        }

        filters = filters + "&minPrice=" + minPrice + "&maxPrice=" + maxPrice + "&date=" + feedDate;

        HttpGet httpGet = new HttpGet(carsByModelUrl + filters);
        Log.i(activity.context.getPackageName(), carsByModelUrl + filters);

        Object entity = null;
        // Reset so that the count reply cannot be parsed as the car list when this request fails.
        entityResponse = null;

        try {
            HttpResponse getResponse = httpClient.execute(httpGet, localContext);
            // Connection ok
            this.statusCode = getResponse.getStatusLine().getStatusCode();

            // Any status other than 200 keeps entityResponse null, so cars is not assigned and
            // showResults reports no data.
            if (getResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                entity = getResponse.getEntity();

                entityResponse = AppUtils.readEntityText((HttpEntity) entity);
            }

        } catch (ClientProtocolException e) {
            if (e != null) {
                Log.e(activity.context.getPackageName(), "ClientProtocolException in callWebService(). " + e.getMessage());
            }
            // Recorded for showResults; if execute threw, statusCode is still 0.
            this.error = e;
        } catch (Exception e) {
            if (e != null) {
                Log.e(activity.context.getPackageName(), "unknown exception - getCarsByModeleAsync");
            }
            this.error = e;
        }

        if (entityResponse != null) {
            // A 200 reply with an empty body still yields an empty list, which showResults treats
            // like no data.
            cars = new ArrayList<>();

            if (!entityResponse.isEmpty()) {

                try {
                    JSONArray jsonArray = new JSONArray(entityResponse);

                    Log.i(activity.context.getPackageName(), "Number of entries " + jsonArray.length());

                    JSONObject jsonObject = null;
                    Car car = null;
                    for (int i = 0; i < jsonArray.length(); i++) {

                        jsonObject = jsonArray.getJSONObject(i);

                        Log.i(activity.context.getPackageName(), jsonObject.has("Title") ? jsonObject.getString("Title") : "");

                        // Each entry has its own try: an entry that fails is logged and skipped,
                        // and since add comes last, no half-filled car enters the list.
                        try {
                            car = new Car();
                            // The same server ID fills both id and originalId.
                            car.id = jsonObject.has("ID") ? jsonObject.getInt("ID") : 0;
                            car.originalId = jsonObject.has("ID") ? jsonObject.getInt("ID") : 0;
                            car.title = jsonObject.has("Title") ? jsonObject.getString("Title") : "";
                            car.description = jsonObject.has("Description") ? jsonObject.getString("Description") : "";
                            try {
                                // A bad Price is logged, and the car is kept with the price a new
                                // Car starts with.
                                car.price = jsonObject.has("Price") ? jsonObject.getDouble("Price") : 0;
                            } catch (Exception e) {
                                if (e != null) {
                                    Log.e(activity.context.getPackageName(),e.getMessage());
                                }
                            }
                            car.originalPrice = jsonObject.has("OriginalPrice") ? jsonObject.getString("OriginalPrice") : "";
                            car.date = jsonObject.has("LocalDate") ? jsonObject.getString("LocalDate") : "";
                            car.originalDate = jsonObject.has("FeedDate") ? jsonObject.getString("FeedDate") : "";
                            car.imageUrl = jsonObject.has("ImageUrl") ? jsonObject.getString("ImageUrl") : "";
                            car.image2Url = jsonObject.has("Image2Url") ? jsonObject.getString("Image2Url") : "";
                            car.image3Url = jsonObject.has("Image3Url") ? jsonObject.getString("Image3Url") : "";
                            car.thumbUrl = jsonObject.has("ThumbnailUrl") ? jsonObject.getString("ThumbnailUrl") : "";
                            car.userName = jsonObject.has("UserName") ? jsonObject.getString("UserName") : "";
                            car.userTel = jsonObject.has("Tel") ? jsonObject.getString("Tel") : "";
                            car.userTel2 = jsonObject.has("Tel2") ? jsonObject.getString("Tel2") : "";
                            car.userTel3 = jsonObject.has("Tel3") ? jsonObject.getString("Tel3") : "";
                            car.adresse = jsonObject.has("Address") ? jsonObject.getString("Address") : "";
                            car.kilometrage = jsonObject.has("Kilometrage") ? jsonObject.getInt("Kilometrage") : 0;
                            car.energie = jsonObject.has("Energie") ? jsonObject.getString("Energie") : "";
                            car.couleur = jsonObject.has("Couleur") ? jsonObject.getString("Couleur") : "";
                            car.moteur = jsonObject.has("Moteur") ? jsonObject.getString("Moteur") : "";
                            car.transmission = jsonObject.has("Transmission") ? jsonObject.getString("Transmission") : "";
                            car.specification = jsonObject.has("Specification") ? jsonObject.getString("Specification") : "";
                            car.puissance = jsonObject.has("Puissance") ? jsonObject.getString("Puissance") : "";
                            car.papier = jsonObject.has("Papier") ? jsonObject.getString("Papier") : "";
                            car.link = jsonObject.has("FeedLink") ? jsonObject.getString("FeedLink") : "";

                            Object isDealer = jsonObject.has("IsConcessionnaire") ?
                                    jsonObject.get("IsConcessionnaire") : null;

                            // isConcess is 1 only for a value whose text is "true", ignoring
                            // case. It is 0 for any other value and left untouched when the key is
                            // absent.
                            if (isDealer != null)
                                if (Boolean.valueOf(isDealer.toString()))
                                    car.isConcess = 1; else car.isConcess = 0;

                            // site prefers SiteName, falls back to Name, and stays as a new Car
                            // sets it when both are absent.
                            if (jsonObject.has("SiteName")) {
                                car.site = jsonObject.getString("SiteName");
                            } else if (jsonObject.has("Name")) {
                                car.site = jsonObject.getString("Name");
                            }

                            // The model name comes from the activity, not from the reply.
                            car.modele = activity.model.modeleName;
                            cars.add(car);
                        } catch (Exception e) {
                            if (e != null) {
                                Log.e(activity.context.getPackageName(), getClass().getName(), e);
                            }
                        }
                    }
                } catch (SQLiteException sqlE) {

                    this.error = sqlE;
                } catch (Exception e) {

                    if (e != null) {
                        Log.e(activity.context.getPackageName(), getClass().getName(), e);
                    }

                    this.error = e;
                }
            }
        }
        // Shutting down the connection manager frees the connections of both requests.
        httpClient.getConnectionManager().shutdown();
        return this.statusCode;
    }

    protected void showResults(Integer status) {
        // Handed on here, on the UI thread, so that no scroll starts the next page before this one
        // is shown.
        if (hasMore)
            activity.hasMore = true;

        // The branch depends on the parsed cars, not on status.
        if (cars != null && cars.size() > 0) {

            Log.i(activity.context.getPackageName(), "cars found = " + activity.scrollLimit);

            activity.progressBar.setVisibility(View.GONE);

            List<Car> resultCars = new ArrayList<Car>();

            try {

                activity.database.open();

                // Cars with the same link, date and title collapse into one before any database
                // lookup.
                sortedCars = new TreeSet<Car>(new CarComparator(this));
                // TreeSet keeps the first of equal elements, so of duplicate ads the earliest in
                // cars survives. CarComparator reads cars while adding, so cars must still hold
                // the full list here.
                sortedCars.addAll(cars);

                // uniqueCars follows the comparator's order, which is the order of first
                // appearance in cars.
                uniqueCars = new ArrayList<Car>(sortedCars);

                Car dbCar = null;
                Car toDbCar = null;

                for (Car car : uniqueCars) {

                    // A car counts as already stored when link, date, title and model
                    // name all match. The stored row is shown instead of inserting a duplicate.
                    dbCar = activity.database.findCarByLinkOrDate(
                            car.link, car.date,
                            car.title, activity.model.modeleName);

                    // insertCar's return value, not the parsed car, goes into the result.
                    if (dbCar == null) {
                        toDbCar = activity.database.insertCar(car);

                        resultCars.add(toDbCar);
                    } else {
                        resultCars.add(dbCar);
                    }
                }

            } catch (Exception e) {
                if (e != null) {
                    Log.e(activity.context.getPackageName(), e.getMessage());
                }
            } finally {
                activity.database.close();
            }

            // Cleared only after the set is built, since CarComparator reads this list.
            cars = null;

            activity.adapter.setAds(resultCars);

            // The footer goes when the count is under 20 or fewer than 20 cars remain after dedup.
            // For example, a count of 35 with 18 unique cars removes it.
            if (activity.scrollLimit < 20 || resultCars.size() < 20) {
                activity.listView.removeFooterView(activity.footerView);
            }

        } else {

            // A recorded error is only logged; the no-cars toast appears only when no error was
            // recorded.
            if (error != null)
                Log.e(activity.context.getApplicationContext().toString(), error.getMessage());
            else {
                Log.e(activity.context.getPackageName(), "no data from server");
                Toast.makeText(activity.context, activity.getString(R.string.no_car_found), Toast.LENGTH_SHORT).show();
            }

            activity.emptyText.setVisibility(View.VISIBLE);
            activity.progressBar.setVisibility(View.INVISIBLE);

            activity.listView.removeFooterView(activity.footerView);

            error = null;

        }

    }

}
