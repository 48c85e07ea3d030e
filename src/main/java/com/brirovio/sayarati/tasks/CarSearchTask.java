/*
 * Searches the server for ads of one car model and shows them in a ListView. searchCars builds a
 * GET query from the model, page and optional price and date filters, parses the returned JSON
 * array into Car objects and returns them. showResults then matches each car against the local
 * database, inserting unknown ones, appends the stored rows to the shared carList and rebuilds the
 * list adapter. onPreExecute shows a blocking progress dialog that showResults dismisses, and
 * SearchItemClickListener reads carList and context from this task.
 */
package com.brirovio.sayarati.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.brirovio.sayarati.AppUtils;
import com.brirovio.sayarati.R;
import com.brirovio.sayarati.adapter.CarListAdapter;
import com.brirovio.sayarati.carstore.Car;
import com.brirovio.sayarati.carstore.CarDao;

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
import org.apache.http.protocol.BasicHttpContext;
import org.json.JSONArray;
import org.json.JSONObject;

public class CarSearchTask extends AsyncTask {

   private List<Car> cars;
   /**
    * Set when JSON parsing fails. showResults reports it only when no cars were returned.
    */
   private Exception error;
   /**
    * Created in onPreExecute and dismissed in showResults; AsyncTask runs these two in that order.
    */
   public ProgressDialog progressDialog;

   private String carByModelUrl = AppUtils.serverUrl() + "api/values/GetCarByModels";
   private String localCarByModelUrl = "http://203.0.113.20:20871/api/values?carByModelName=";
   private String baseUrl = "http://203.0.113.10/AnnonceAgregator/";
   private String modelName;
   private ListView listView;
   /**
    * Caller-owned list that each run appends to, so successive pages accumulate.
    * SearchItemClickListener indexes it by list position.
    */
   List<Car> carList;
   Context context;
   private boolean fromSearch;
   private CarListAdapter adapter;

   public CarSearchTask(final String modelName, final ListView listView,
         List<Car> carList, boolean fromSearch, CarListAdapter adapter,
         Context context) {
      super();
      this.modelName = modelName;
      this.listView = listView;
      this.carList = carList;
      this.context = context;
      this.fromSearch = fromSearch;
      this.adapter = adapter;
   }

   /**
    * params[0] is the model name and params[1] the page, and params[2..4] are min price, max price
    * and date. Returns null for a null or empty model, a non-200 reply, a network failure or an
    * empty body. Example: {"Clio", "2"} gives
    * "?ModeleName=Clio&page=2&minPrice=0&maxPrice=0&date=0".
    */
   protected List<Car> searchCars(String... params) {
      List<Car> carFoundList = null;
      String modelToSearch = params[0];
      String url;
      if (modelToSearch != null && !modelToSearch.isEmpty()) {
         // The name is percent-encoded, e.g. "Clio 4" becomes "Clio%204".
         String values = "?ModeleName=" + Uri.encode(modelToSearch);
         values += "&page=" + params[1];
         String minPrice = "0", maxPrice = "0", date = "0";
         // Filters apply only when all three are supplied; with three or four params, each filter
         // is sent as "0".
         if (params.length >= 5) {
            minPrice = params[2];
            maxPrice = params[3];
            date = params[4];
         }
         values += "&minPrice=" + minPrice + "&maxPrice=" + maxPrice
               + "&date=" + date;
         Log.i(context.getPackageName(), "search " + fromSearch);
         url = carByModelUrl + values;
         HttpGet request = new HttpGet(url);
         Log.i(context.getPackageName(), url);
      
         BasicHttpParams httpParameters = new BasicHttpParams();
         // Connection setup may take 20 s and each socket read 30 s; a timeout lands in the
         // generic catch below and leaves strData null.
         int timeoutConnection = 20000;
         HttpConnectionParams.setConnectionTimeout(httpParameters,
               timeoutConnection);
         int timeoutSocket = 30000;
         HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
         HttpClient httpClient = new DefaultHttpClient(httpParameters);

         BasicHttpContext localContext = new BasicHttpContext();
         String strData = null;
         try {
            HttpResponse response = httpClient.execute(request, localContext);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
               strData = AppUtils.readEntityText(response.getEntity());
         } catch (ClientProtocolException e) {
            if (e != null) {
               Log.e(context.getPackageName(),
                     "ClientProtocolException in callWebService(). " + e.getMessage());
            }
         } catch (Exception e) {
            if (e != null) {
               Log.e(context.getPackageName(), "time's up");
            }
         }
         // Runs after both success and a caught exception, so the client's connections are
         // released on every path that reaches here.
         httpClient.getConnectionManager().shutdown();
         if (strData != null) {
            cars = new ArrayList<Car>();
            // An empty body still sets the cars field to a new list, but carFoundList stays null,
            // so showResults treats it as no data.
            if (!strData.isEmpty()) {
               try {
                  JSONArray arrJson = new JSONArray(strData);
                  Log.i(context.getPackageName(),
                        "Number of entries " + arrJson.length());
                  for (int i = 0; i < arrJson.length(); i++) {
                     JSONObject item = arrJson.getJSONObject(i);
                     String title = item.has("Title") ? item.getString("Title")
                           : "";
                     Log.i(context.getPackageName(), title);
                     Car c = new Car();
                     // id and originalId both come from "ID"; a missing ID gives 0 for both.
                     c.id = item.has("ID") ? item.getInt("ID") : 0;
                     c.originalId = item.has("ID") ? item.getInt("ID") : 0;
                     c.title = item.has("Title") ? item.getString("Title") : "";
                     c.description = item.has("Description") ? item
                           .getString("Description") : "";
                     try {
                        // A Price that is not a number is logged and skipped here, leaving the
                        // Car's default price, so one bad price does not drop the whole entry.
                        c.price = item.has("Price") ? item.getDouble("Price")
                              : 0;
                     } catch (Exception e) {
                        if (e != null) {
                           Log.e(context.getPackageName(), "price is null", e);
                        }
                     }
                     c.originalPrice = item.has("OriginalPrice") ? item
                           .getString("OriginalPrice") : "";
                     c.date = item.has("LocalDate") ? item
                           .getString("LocalDate") : "";
                     c.originalDate = item.has("FeedDate") ? item
                           .getString("FeedDate") : "";
                     c.imageUrl = item.has("ImageUrl") ? item
                           .getString("ImageUrl") : "";
                     c.image2Url = item.has("Image2Url") ? item
                           .getString("Image2Url") : "";
                     c.image3Url = item.has("Image3Url") ? item
                           .getString("Image3Url") : "";
                     c.thumbUrl = item.has("ThumbnailUrl") ? item
                           .getString("ThumbnailUrl") : "";
                     c.userName = item.has("UserName") ? item
                           .getString("UserName") : "";
                     c.userTel = item.has("Tel") ? item.getString("Tel") : "";
                     c.userTel2 = item.has("Tel2") ? item.getString("Tel2") : "";
                     c.userTel3 = item.has("Tel3") ? item.getString("Tel3") : "";
                     c.adresse = item.has("Address") ? item
                           .getString("Address") : "";

                     c.kilometrage = item.has("Kilometrage") ? item
                           .getInt("Kilometrage") : 0;
                     c.energie = item.has("Energie") ? item.getString("Energie")
                           : "";
                     c.couleur = item.has("Couleur") ? item.getString("Couleur")
                           : "";
                     c.moteur = item.has("Moteur") ? item.getString("Moteur")
                           : "";
                     c.transmission = item.has("Transmission") ? item
                           .getString("Transmission") : "";
                     c.specification = item.has("Specification") ? item
                           .getString("Specification") : "";
                     c.puissance = item.has("Puissance") ? item
                           .getString("Puissance") : "";
                     c.papier = item.has("Papier") ? item.getString("Papier")
                           : "";

                     c.link = item.has("FeedLink") ? item
                           .getString("FeedLink") : "";
                     // Boolean.valueOf is true only for the text "true" in any case; any other
                     // value gives 0, and a missing key leaves isConcess at the Car default.
                     Object isConcSrc = item.has("IsConcessionnaire") ? item
                           .get("IsConcessionnaire") : null;
                     if (isConcSrc != null) {
                        if (Boolean.valueOf(isConcSrc.toString()))
                           c.isConcess = 1;
                        else
                           c.isConcess = 0;
                     }
                     // SiteName wins over Name; with neither, site stays unset.
                     if (item.has("SiteName"))
                        c.site = item.getString("SiteName");
                     else if (item.has("Name"))
                        c.site = item.getString("Name");
                     // Every parsed car is tagged with the searched model, not a model from the
                     // JSON.
                     c.modele = modelName;
                     cars.add(c);
                  }
               } catch (SQLiteException e) {
                  error = e;
               } catch (Exception e) {
                  if (e != null) {
                     Log.e(context.getPackageName(), e.getMessage());
                  }
                  // Parsing stops at the first failing entry, but the cars already parsed are
                  // still returned below, with error set.
                  error = e;
               }
               carFoundList = cars;
            }
         }
      }
      return carFoundList;
   }

   /**
    * Runs on the main thread. An empty or null list shows error as a toast if one was recorded;
    * otherwise it only logs.
    */
   protected void showResults(List<Car> cars) {
      progressDialog.dismiss();
      if (cars != null && cars.size() > 0) {
         Log.i(context.getPackageName(), "cars found = " + cars.size());
         CarDao database = new CarDao(context);
         try {
            database.open();
            for (Car c : cars) {
               // A car already stored under the same link, date, title and model is reused, so
               // repeated searches do not duplicate rows; only unknown cars are inserted.
               Car carFromDb = database.findCarByLinkOrDate(c.link,
                     c.date, c.title, modelName);
               if (carFromDb == null) {
                  carFromDb = database.insertCar(c);
                  // The row returned by insertCar is added rather than the parsed car, so carList
                  // holds database-backed objects.
                  carList.add(carFromDb);
               } else
                  carList.add(carFromDb);
            }
         } catch (SQLException e) {
            if (e != null) {
               Log.e(context.getPackageName(), e.getMessage());
            }
         } finally {
            database.close();
         }
         // The first visible position is read before the new adapter resets the list, then
         // restored one row further down.
         int index = listView.getFirstVisiblePosition();
         adapter = new CarListAdapter(context,
               R.layout.snippet_full_layout, carList);
         listView.setAdapter(adapter);
         listView.setSelectionFromTop(index + 1, 0);
         // The listener holds this task, so clicks resolve positions against this task's carList.
         listView.setOnItemClickListener(new SearchItemClickListener(this));
      } else {
         if (error != null) {
            final String err = error.getMessage();
            Log.e(context.getApplicationContext().toString(), err);
            Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
         } else {
            Log.e(context.getPackageName(), "no data from server");
         }
      }

   }

   @Override
   protected Object doInBackground(Object... params) {
      // Requires execute to be given an actual String[] array; separate String arguments to the
      // raw execute arrive as an Object[] and this cast fails.
      return searchCars((String[]) params);
   }

   @Override
   protected void onPostExecute(Object result) {
      showResults((List<Car>) result);
   }

   @Override
   protected void onPreExecute() {
      progressDialog = new ProgressDialog(context);
      progressDialog.setMessage("Please wait..");
      progressDialog.setIndeterminate(true);
      progressDialog.setCancelable(false);
      progressDialog.show();
   }
}
