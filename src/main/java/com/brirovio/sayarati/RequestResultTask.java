/*
 * Fetches one page of server results for a saved car request and merges them into the database and
 * list of a ListRequestResultActivity. doInBackground builds a query from the activity's filter
 * fields. On a refresh it first asks the server for the total match count, and that count in
 * activity.maxCount decides whether any page is fetched. Each JSON object becomes a Car in
 * activity.results. Then, on the UI thread, onPostExecute stores the count as the request's rank,
 * inserts new cars or re-links known ones, manages the paging footer and the moreAvailable,
 * loading and refreshing flags, and passes the rows to showResults.
 */
package com.brirovio.sayarati;

import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.brirovio.sayarati.carstore.Car;
import com.brirovio.sayarati.carstore.CarRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

class RequestResultTask extends AsyncTask<String, Void, Integer> {

    final ListRequestResultActivity activity;
    /**
     * Both endpoints are built once per task from the server base URL. The filter query is
     * appended to searchUrl, and the request's server ID to countUrl.
     */
    private String searchUrl = AppUtils.serverUrl() + "api/values/GetRequestedCar";
    private String countUrl = AppUtils.serverUrl() + "api/values/GetRequestedCarCount";

    RequestResultTask(ListRequestResultActivity activity) {
        this.activity = activity;
    }

    /**
     * Status of the page call. It keeps its default of 0 when the call throws before a response,
     * so showResult then sees a non-200 value.
     */
    private int statusCode;

    protected Integer loadCars(String... page) {
        String url;
        // One client serves both the count call and the page call and is shut down at the end of
        // loadCars.
        HttpClient client = new DefaultHttpClient();
        // The model name is percent-encoded, and the other values are appended as they are.
        // page[0] is the page to fetch, so at least one argument must be passed.
        url = "?CarModel="
                + Uri.encode(activity.carModel)
                + "&DeviceId=" + activity.deviceId
                + "&MinPrice=" + activity.minPrice
                + "&MaxPrice=" + activity.maxPrice
                + "&AcceptNullPrice=" + activity.acceptNullPrice
                + "&MinYear=" + activity.minYear
                + "&MaxYear=" + activity.maxYear
                + "&page=" + page[0];
        // The count is fetched only on a refresh; later pages reuse the maxCount found earlier.
        if (activity.refreshing) {
            HttpGet httpGet = new HttpGet(countUrl + "?id=" + activity.request.getIdServer());
            try {
                HttpResponse response = client.execute(httpGet);
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    // Quotes and newlines are stripped, so a body such as "42" followed by a
                    // newline parses to 42. Any other text makes Integer.valueOf throw, which the
                    // generic catch logs, and maxCount keeps its old value.
                    String countResult = AppUtils.readEntityText(response.getEntity()).replaceAll("[\n\"]", "");
                    activity.maxCount = Integer.valueOf(countResult);
                    Log.d("", "max item "  + activity.maxCount);
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                Log.e(activity.context.getPackageName(), "ClientProtocolException in callWebService(). " + e.getMessage());
            } catch (Exception e ) {
                if (e == null)  {
                    Log.e(activity.context.getPackageName(), "unknown exception - /GetRequestedCarCount");
                } else {
                    Log.e(activity.context.getPackageName(), e.getMessage());
                }
            }
        }
        Integer statusCode;
        // With no known matches the page call is skipped and -1 is returned, which showResult
        // treats as the end of paging.
        if (activity.maxCount <= 0) {
            statusCode = -1;
        } else {
            HttpGet httpGet = new HttpGet(searchUrl + url);
            Log.i(activity.context.getPackageName(), searchUrl + url);
            String result = null;
            try {
                HttpResponse response = client.execute(httpGet);
                // The status is stored even when it is not 200. In that case result stays null and
                // activity.results keeps its previous list.
                this.statusCode = response.getStatusLine().getStatusCode();
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

                    result = AppUtils.readEntityText(response.getEntity());
                }
            } catch (ClientProtocolException e) {
                if (e != null)
                    Log.e(activity.context.getPackageName(), "ClientProtocolException in callWebService(). " + e.getMessage());
            } catch (Exception e) {

                if (e != null)
                    Log.e(activity.context.getPackageName(), "unknown exception - getCarsByModeleAsync");
            }
            // Only a 200 body replaces results. A 200 with an empty body yields an empty list.
            if (result != null) {
                activity.results = new ArrayList<Car>();
                if (!result.isEmpty()) {
                    try {

                        // A body that is not a JSON array throws here and is logged by the outer
                        // catch, leaving results as the empty list just created.
                        JSONArray array = new JSONArray(result);
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                Log.i(activity.context.getPackageName(), object.optString("Title"));
                                // Each object is parsed in its own try, so one bad entry is
                                // skipped and the rest still load.
                                try {
                                    Car car = new Car();
                                    // id and originalId both take the server ID. A missing ID gives
                                    // 0.
                                    car.id = object.has("ID") ? object.getInt("ID") : 0;
                                    car.originalId = object.has("ID") ? object.getInt("ID") : 0;
                                    car.title = object.has("Title") ? object.getString("Title") : "";
                                    car.description = object.has("Description") ? object.getString("Description") : "";
                                    try {
                                        // A Price that is not numeric is logged and leaves price
                                        // unassigned; the car is still kept.
                                        car.price = object.has("Price") ? object.getDouble("Price") : 0;
                                    } catch (Exception e) {
                                        if (e != null) {
                                            Log.e(activity.context.getPackageName(), e.getMessage(), e);
                                        }
                                    }
                                    // Unlike price, the original price, the dates and the other
                                    // text fields stay strings, and a missing key gives an empty
                                    // string.
                                    car.originalPrice = object.has("OriginalPrice") ? object.getString("OriginalPrice") : "";
                                    car.date = object.has("LocalDate") ? object.getString("LocalDate") : "";
                                    car.originalDate = object.has("FeedDate") ? object.getString("FeedDate") : "";

                                    car.imageUrl = object.has("ImageUrl") ? object.getString("ImageUrl") : "";
                                    car.image2Url = object.has("Image2Url") ? object.getString("Image2Url") : "";
                                    car.image3Url = object.has("Image3Url") ? object.getString("Image3Url") : "";
                                    car.thumbUrl = object.has("ThumbnailUrl") ? object.getString("ThumbnailUrl") : "";

                                    car.userName = object.has("UserName") ? object.getString("UserName") : "";
                                    car.userTel = object.has("Tel") ? object.getString("Tel") : "";
                                    car.userTel2 = object.has("Tel2") ? object.getString("Tel2") : "";
                                    car.userTel3 = object.has("Tel3") ? object.getString("Tel3") : "";
                                    car.adresse = object.has("Address") ? object.getString("Address") : "";

                                    // A non-numeric Kilometrage makes getInt throw, and the catch
                                    // below then drops this whole car.
                                    car.kilometrage = object.has("Kilometrage") ? object.getInt("Kilometrage") : 0;
                                    car.energie = object.has("Energie") ? object.getString("Energie") : "";
                                    car.couleur = object.has("Couleur") ? object.getString("Couleur") : "";
                                    car.moteur = object.has("Moteur") ? object.getString("Moteur") : "";
                                    car.transmission = object.has("Transmission") ? object.getString("Transmission") : "";

                                    car.specification = object.has("Specification") ? object.getString("Specification") : "";
                                    car.puissance = object.has("Puissance") ? object.getString("Puissance") : "";
                                    car.papier = object.has("Papier") ? object.getString("Papier") : "";
                                    car.link = object.has("FeedLink") ? object.getString("FeedLink") : "";
                                    // Each parsed car is tied to the request being shown.
                                    // showResult sets the link again before saving.
                                    car.carReqId = activity.requestId;
                                    // The flag is read through its string form, so true, or the
                                    // text true in any letter case, gives 1 and any other value
                                    // gives 0. A missing key leaves isConcess unset.
                                    Object o = object.has("IsConcessionnaire") ? object.get("IsConcessionnaire") : null;
                                    if (o != null) {
                                        boolean result1 = Boolean.valueOf(o.toString());
                                        car.isConcess = result1 ? 1 : 0;
                                    }
                                    // SiteName wins over Name. If neither exists, site stays
                                    // unset.
                                    if (object.has("SiteName")) {
                                        car.site = object.getString("SiteName");
                                    } else if (object.has("Name")) {
                                        car.site = object.getString("Name");
                                    }
                                    // The model comes from the activity's filter, not from the
                                    // server response.
                                    car.modele = activity.carModel;
                                    activity.results.add(car);
                                } catch (Exception e) {
                                    if (e != null) {
                                        Log.e(activity.context.getPackageName(), getClass().getName(), e);
                                    }
                                }
                            }
                        }
                    } catch (SQLiteException e) {
                        if (e != null) {
                            Log.e(activity.context.getPackageName(), "error " + e.getMessage());
                        }
                    } catch (Exception e) {
                        if (e != null) {
                            Log.e(activity.context.getPackageName(), getClass().getName(), e);
                        }
                    }
                }
            }
            // The page call's status is returned even when parsing failed, so a 200 with
            // unreadable JSON still counts as success with an empty list.
            statusCode = this.statusCode;
        }
        // Runs after either branch and releases the connections used by both calls.
        client.getConnectionManager().shutdown();
        return statusCode;
    }

    /**
     * Runs on the UI thread. A 200 with rows saves and shows them. A 200 without rows, -1 or any
     * other code ends the load with a toast. Only the 200-without-rows case and -1 remove the
     * footer.
     */
    protected void showResult(Integer status) {
        activity.progressBar.setVisibility(View.GONE);
        if (status == HttpStatus.SC_OK) {
            // A 200 with an empty list falls to the else branch below and ends paging.
            if (activity.results != null && activity.results.size() > 0) {
                activity.emptyText.setVisibility(View.GONE);
                // moreAvailable is only ever set true here, on the UI thread, so that no scroll
                // starts the next page before this one is shown. It is cleared on -1.
                if (activity.maxCount > 20) {
                    activity.moreAvailable = true;
                }

                // The total match count is saved as the request's rank in the database.
                CarRequest carRequest = activity.database.getRequest(activity.requestId);
                if (carRequest != null) {
                    carRequest.setRank(activity.maxCount);
                    if (activity.database.updateRequest(carRequest) > 0) {
                        Log.d(activity.getPackageName(), "request updated " + activity.results.size() + " at " + new Date());
                    } else {
                        Log.e(activity.getPackageName(), "can't update the request");
                    }
                }
                List<Car> carList = new ArrayList<>();
                // Each car is either inserted or, if already stored, re-linked to this request.
                // carList collects the stored versions in server order.
                for (Car car : activity.results) {
                    // Matching uses link, date, title and the current model, so a car the server
                    // returns again is re-linked, not inserted a second time.
                    Car existCar = activity.database.findCarByLinkOrDate(car.link, car.date, car.title, activity.carModel);
                    if (existCar == null) {
                        car.carReqId = activity.requestId;
                        // The car returned by insertCar replaces the parsed one in the list that
                        // is shown.
                        car = activity.database.insertCar(car);
                        carList.add(car);
                    } else {
                        existCar.carReqId = activity.requestId;
                        activity.database.updateCarReqId(existCar);
                        carList.add(existCar);
                    }
                }
                // With 20 as the threshold, a total under 20 or a page of fewer than 20 cars
                // removes the footer. Example: maxCount 45 and a third page of 5 cars gives 5 <
                // 20, so the footer goes.
                if (activity.maxCount < 20 || carList.size() < 20) {
                    activity.listView.removeFooterView(activity.footerView);
                }
                activity.showResults(carList);
            } else {
                // An empty next page ends paging and leaves the earlier rows visible.
                activity.moreAvailable = false;
                activity.listView.removeFooterView(activity.footerView);
                if (activity.refreshing) {
                    activity.emptyText.setVisibility(View.VISIBLE);
                }
                Toast.makeText(activity.context, activity.getString(R.string.list_empty_text), Toast.LENGTH_SHORT).show();
            }
            activity.loading = false;
        } else {
            // -1 means no matches were known, so paging stops. Other failures leave moreAvailable
            // and the footer unchanged.
            if (status == -1) {
                activity.moreAvailable = false;
                activity.listView.removeFooterView(activity.footerView);
            }
            activity.loading = false;
            // On a refresh the empty text is shown; otherwise it is hidden.
            if (activity.refreshing) {
                activity.emptyText.setVisibility(View.VISIBLE);
            } else {
                activity.emptyText.setVisibility(View.GONE);
            }
            Toast.makeText(activity.context, activity.getString(R.string.list_empty_text), Toast.LENGTH_SHORT).show();
        }
        // Cleared on every outcome, so the count is fetched again only on the next refresh.
        activity.refreshing = false;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Integer doInBackground(String... page) {
        // page[0] is sent as the page query parameter.
        return loadCars(page);
    }

    @Override
    protected void onPostExecute(Integer status) {
        // A screen already left has closed its database and takes no page.
        if (activity.database != null)
            showResult(status);
    }
}
