/*
 * Fetches the next page of cars for the model held by ListFeedActivity and appends it to the list.
 * The background step increments activity.page, sends it with the model name and optional price
 * and date filters, and parses the JSON array into pendingCars. showNextPageResult, on the UI
 * thread, swaps each parsed car for its stored row or inserts it, and appends the result to the
 * adapter. On a 200 reply or no reply it clears activity.loadingMore, and on no reply it steps the
 * page back. activity.page and loadingMore are the state this task shares with the activity
 * between runs.
 */
package com.brirovio.sayarati;

import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.brirovio.sayarati.carstore.Car;

import java.util.ArrayList;
import java.util.List;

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
import org.json.JSONObject;

class NextPageCarsTask extends AsyncTask<String, Integer, Integer> {

    /**
     * Status of the request; it stays 0 when execute throws, which showNextPageResult reads as no
     * reply.
     */
    private int statusCode;
    /**
     * Cars parsed in the background and consumed by showNextPageResult; unassigned when no 200
     * body was read.
     */
    private ArrayList<Car> pendingCars;

    final ListFeedActivity activity;

    private String carsUrl = AppUtils.serverUrl() + "api/values/GetCarByModels";


    NextPageCarsTask(ListFeedActivity activity) {

        this.activity = activity;
    }

    @Override
    protected Integer doInBackground(String... vals) {

        return loadNextPage(vals);
    }

    @Override
    protected void onPostExecute(Integer status) {

        showNextPageResult(status);
    }

    @Override
    protected void onPreExecute() {

        // onPreExecute runs before loadNextPage increments page, so page+1 is the page about to be
        // sent.
        Log.d(activity.getPackageName(), "updating with new cars - page " + (activity.page+1));
    }

    protected Integer loadNextPage(String... vals) {

        HttpParams params = new BasicHttpParams();
        int timeoutConnection = 15000;
        HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
        int timeoutSocket = 20000;
        HttpConnectionParams.setSoTimeout(params, timeoutSocket);

        HttpClient httpClient = new DefaultHttpClient(params);
        HttpContext localContext = new BasicHttpContext();

        String entityResponse = null;

        // Unlike CarsByModelTask, vals carries no page: vals[0] is the model name, and vals[1] to
        // vals[3] are min price, max price and date.
        String modelName = Uri.encode(vals[0]);
        // activity.page is incremented before the request is sent. For example, page 2 becomes 3,
        // and page 3 is what the server receives. With no reply, showNextPageResult steps it back.
        String filters = "?modeleName=" + modelName + "&page=" + ++activity.page;
        String minPrice = "0";
        String maxPrice = "0";
        String feedDate = "0";

        // The filters are read only when all three are present; otherwise each is sent as 0.
        if (vals.length >= 4) {
            minPrice = vals[1];
            maxPrice = vals[2];
            feedDate = vals[3];
        }

        filters = filters + "&minPrice=" + minPrice + "&maxPrice=" + maxPrice + "&date=" + feedDate;

        HttpGet httpGet = new HttpGet(carsUrl + filters);
        Log.i(activity.context.getPackageName(), carsUrl + filters);

        Object entity = null;

        try {
            HttpResponse getResponse = httpClient.execute(httpGet, localContext);
            this.statusCode = getResponse.getStatusLine().getStatusCode();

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
                Log.e(activity.context.getPackageName(), "unknown exception - getCarsByModeleAsync");
            }
        }

        // A non-200 status leaves pendingCars unassigned, so nothing is appended.
        if (entityResponse != null) {

            pendingCars = new ArrayList<Car>();

            if (!entityResponse.isEmpty()) {

                try {
                    JSONArray jsonArray = new JSONArray(entityResponse);

                    Log.i(activity.context.getPackageName(), "Number of entries " + jsonArray.length());

                    JSONObject jsonObject = null;
                    Car car = null;
                    for (int i = 0; i < jsonArray.length(); i++) {

                        jsonObject = jsonArray.getJSONObject(i);

                        Log.i(activity.context.getPackageName(), jsonObject.has("Title") ? jsonObject.getString("Title") : "");

                        // Each entry has its own try, so a bad entry is logged and skipped while
                        // the others are kept.
                        try {
                            car = new Car();
                            car.id = jsonObject.has("ID") ? jsonObject.getInt("ID") : 0;
                            car.originalId = jsonObject.has("ID") ? jsonObject.getInt("ID") : 0;
                            car.title = jsonObject.has("Title") ? jsonObject.getString("Title") : "";
                            car.description = jsonObject.has("Description") ? jsonObject.getString("Description") : "";
                            try {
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

                            // isConcess is 1 only for the text "true", ignoring case. It is
                            // left untouched when the key is absent.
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
                            pendingCars.add(car);
                        } catch (Exception e) {
                            if (e != null) {
                                Log.e(activity.context.getPackageName(), getClass().getName(), e);
                            }
                        }
                    }
                } catch (SQLiteException sqlE) {

                    if (sqlE != null) {
                        Log.e(activity.context.getPackageName(), sqlE.getMessage());
                    }

                } catch (Exception e) {

                    if (e != null) {
                        Log.e(activity.context.getPackageName(), getClass().getName(), e);
                    }
                }
            }
        }

        httpClient.getConnectionManager().shutdown();
        return this.statusCode;

    }

    protected void showNextPageResult(Integer status) {

        if (status == HttpStatus.SC_OK) {

            // With no adapter, the parsed cars are neither stored nor shown, but loadingMore is
            // still cleared below.
            if (activity.adapter != null) {
                if (pendingCars != null && pendingCars.size() > 0) {
                    List<Car> resultCars = new ArrayList<Car>();
                    try {
                        activity.database.open();

                        Car dbCar = null;
                        Car toDbCar = null;

                        // No duplicate collapse happens here, unlike CarsByModelTask; each parsed
                        // car goes through the lookup in reply order.
                        for (Car car : pendingCars) {

                            // Each car is looked up by link, date, title and model name.
                            // The stored row is reused when found, and the car is inserted
                            // otherwise.
                            dbCar = activity.database.findCarByLinkOrDate(
                                    car.link, car.date, car.title, activity.model.modeleName);

                            if (dbCar == null) {
                                toDbCar = activity.database.insertCar(car);

                                resultCars.add(toDbCar);
                            } else {
                                resultCars.add(dbCar);
                            }
                        }

                        // Cars are appended only after the whole page was matched without an
                        // exception.
                        activity.adapter.appendAds(resultCars);

                    } catch (Exception e) {
                        if (e != null)
                            Log.e(activity.context.getPackageName(), "exception", e);
                    } finally {
                        activity.database.close();
                    }

                    // Cleared whether or not the lookup loop finished.
                    pendingCars = null;
                }
            }

            // loadingMore is cleared on a 200 reply, and below on no reply. Any other status leaves
            // it unchanged.
            activity.loadingMore = false;

            Log.d(activity.getPackageName(), "updated with new cars");

        } else {

            // Status 0 means no reply arrived: the same page is asked again at the next scroll.
            if (status == 0) {
                activity.page--;
                activity.loadingMore = false;
            }
            // For any status other than 0 and 200, such as 500, page keeps its incremented value.
            Log.d(activity.getPackageName(), "no more data, page = " + activity.page);
        }


    }
}
