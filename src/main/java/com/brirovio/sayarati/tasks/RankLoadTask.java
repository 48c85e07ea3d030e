/*
 * Loads the ranked list of car models from the server when the app starts, while updating percent
 * and status text. loadRanks fetches one page and turns each JSON entry into a Marque. Each
 * model's image is re-encoded from the stored model, read from bundled assets, or downloaded.
 * finishLoad then writes the models to the database, optionally clearing stored models and cars
 * and stamping the configuration first. It then opens MainActivity, or on failure shows a dialog
 * whose button closes the activity through ExitDialogListener.
 */
package com.brirovio.sayarati.tasks;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.brirovio.sayarati.AppUtils;
import com.brirovio.sayarati.MainActivity;
import com.brirovio.sayarati.R;
import com.brirovio.sayarati.carstore.CarDao;
import com.brirovio.sayarati.carstore.ConfigEntry;
import com.brirovio.sayarati.carstore.Marque;
import com.brirovio.sayarati.carstore.ModelSummary;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONArray;
import org.json.JSONObject;

public class RankLoadTask extends AsyncTask {

   private List<Marque> ranks;
   private CarDao database;
   private Exception error;
   private TextView loadingText;
   /**
    * Number of entries in the server reply; updateProgress divides by it, and progress is only
    * published inside the loop, so it is above zero whenever used.
    */
   private int totalCount;
   /**
    * When true, finishLoad clears the stored models and cars and refreshes the configuration date
    * before inserting.
    */
   private boolean saveRank;
   private ConfigEntry configuration;
   private TextView percentText;
   /**
    * Must be a LoadingActivity for ExitDialogListener, and is used for assets, strings, toasts and
    * starting MainActivity.
    */
   Context context;

   private URL imageUrl;
   private URLConnection connection;

   private String rankUrl = AppUtils.serverUrl() + "api/values/GetRank";
   private String baseUrl = AppUtils.serverUrl();
   /**
    * Reused for each entry while parsing; they only carry one flag into the Marque at a time.
    */
   private boolean premium = false, concessionnaire = false;

   public RankLoadTask(CarDao database, ConfigEntry configEntry,
         boolean saveRank, TextView percentView,
         TextView loadingTextView, Context activity) {
      super();
      this.database = database;
      this.percentText = percentView;
      this.context = activity;
      this.totalCount = 0;
      this.saveRank = saveRank;
      this.configuration = configEntry;
      this.loadingText = loadingTextView;
   }

   /**
    * Case-insensitive match on the summary's modelName. Returns null if brandItems or modelName is
    * null, or if nothing matches.
    */
   private ModelSummary findBrand(String modelName) {
      ModelSummary summary = null;
      if (AppUtils.brandItems != null && modelName != null)
         for (ModelSummary key : AppUtils.brandItems)
            if (key.modelName.toLowerCase().equals(modelName.toLowerCase())) {
               summary = key;
               break;
            }
      return summary;
   }

   /**
    * Reads a bundled asset fully into memory one byte at a time through a 128-byte buffer; an
    * IOException is logged and gives null.
    */
   private ByteArrayBuffer readAsset(String fileName) {
      ByteArrayBuffer baf = null;
      try {
         AssetManager am = context.getAssets();
         InputStream inputStream = am.open(fileName);
         /**
          * Create a new InputStream to get bytes from
          */
         BufferedInputStream bufferedInputStream = new BufferedInputStream(
               inputStream, 128);
         int current = 0;

         baf = new ByteArrayBuffer(128);

         while ((current = bufferedInputStream.read()) != -1) {
            baf.append((byte) current);
         }
         inputStream.close();
         bufferedInputStream.close();
      } catch (IOException e) {
         if (e != null) {
            Log.e(context.getPackageName(), e.getLocalizedMessage());
         }
         baf = null;
      }
      return baf;
   }

   /**
    * Fetches an image from a path relative to the server URL. A bad URL throws out of this method
    * before the try, which ends the loadRanks loop; any other failure is logged and gives null.
    */
   private ByteArrayBuffer downloadImage(String imageRelativePath)
         throws MalformedURLException {
      ByteArrayBuffer baf = null;
      // "null" is the text org.json's getString yields for a JSON null, so a missing picture is
      // skipped without a request.
      if (imageRelativePath.isEmpty() || imageRelativePath.equals("null"))
         return null;
      String imgUrl = baseUrl + imageRelativePath;
      imageUrl = new URL(imgUrl);
      InputStream inputStream = null;
      try {
         connection = imageUrl.openConnection();
         // Only the connect wait is capped, at 10 s; no read timeout is set on the connection.
         connection.setConnectTimeout(10 * 1000);
         /**
          * Define InputStreams to read from the URLConnection.
          */
         inputStream = connection.getInputStream();
         /**
          * Create a new InputStream to get bytes from
          */
         BufferedInputStream bufferedInputStream = new BufferedInputStream(
               inputStream, 128);
         int current = 0;

         baf = new ByteArrayBuffer(128);

         while ((current = bufferedInputStream.read()) != -1) {
            baf.append((byte) current);
         }
      } catch (Exception e) {
         if (e != null) {
            Log.e(context.getPackageName(), e.getMessage());
         }
         baf = null;
      } finally {
         // Closed whether or not the read succeeded.
         try {
            if (inputStream != null)
               inputStream.close();
         } catch (IOException e) {
         }
      }
      return baf;
   }

   /**
    * num[0] is the page sent as ?num=. Returns null on a non-200 reply, a network failure or an
    * empty body. A parse error, missing key or bad image URL stops the loop but still returns the
    * models built so far, with error set.
    */
   protected List<Marque> loadRanks(Integer... num) {
      List<Marque> marqueFoundList = null;
      int page = num[0];
      HttpGet request = new HttpGet(rankUrl + "?num=" + page);
      HttpClient httpClient = new DefaultHttpClient();
      BasicHttpContext localContext = new BasicHttpContext();
      String strData = null;
      try {
         HttpResponse response = httpClient.execute(request, localContext);
         if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
            strData = AppUtils.readEntityText(response.getEntity());
      } catch (ClientProtocolException e) {
         if (e != null) {
            e.printStackTrace();
            Log.e(context.getPackageName(), "ClientProtocolException in callWebService(). " + e.getMessage());
         }
      } catch (Exception e) {
         if (e != null) {
            Log.e(context.getPackageName(), "unknown error - getStartupData");
         }
      }
      httpClient.getConnectionManager().shutdown();
      if (strData != null) {
         ranks = new ArrayList<Marque>();
         if (!strData.isEmpty()) {
            try {
               database.open();
               JSONArray arrJson = new JSONArray(strData);
               totalCount = arrJson.length();
               for (int i = 0; i < totalCount; i++) {
                  JSONObject item = arrJson.getJSONObject(i);
                  Marque m = new Marque();
                  // getInt and getString throw on a missing key, so every listed field is required
                  // in each entry.
                  m.serverId = item.getInt("ID");
                  m.modeleName = item.getString("Name");
                  m.marqueName = item.getString("MarqueName");
                  premium = Boolean.valueOf(item.get("IsPremium").toString());
                  if (premium)
                     m.isPremium = 1;
                  else
                     m.isPremium = 0;
                  concessionnaire = Boolean.valueOf(item.get(
                        "IsConcessionnaire").toString());
                  if (concessionnaire)
                     m.isConcessionnaire = 1;
                  else
                     m.isConcessionnaire = 0;
                  m.version = item.getInt("Version");
                  m.date = item.getString("Date");
                  m.carsCount = item.getInt("Value");
                  m.minPrice = item.getString("MinPrice");
                  m.maxPrice = item.getString("MaxPrice");
                  m.updateDate = new Date();
                  // Keeps the server's ranking as the display order, starting at 0.
                  m.marqueOrder = i;
                  String urlSP = item.getString("SmallPic");
                  String urlBP = item.getString("BigPic");
                  Log.d(context.getPackageName(), m.serverId + " " + database.countMarques());
                  // A stored model is looked up only for a positive server id and a non-empty
                  // table, which saves a query on first load.
                  Marque previousM =
                     m.serverId > 0 && database.countMarques() > 0 ? database.getMarque(m.serverId) : null;
                  if (previousM != null) {
                     ByteArrayOutputStream stream = new ByteArrayOutputStream();
                     // A version change, or no stored bitmap, downloads one image: the small one for
                     // non-premium models, the big one for premium. Same version re-encodes the
                     // stored bitmap as PNG instead.
                     if (previousM.version != m.version
                           || (m.isPremium == 0 ? previousM.smallImage : previousM.bigImage) == null)
                        if (m.isPremium == 0)
                           m.smallImageBuffer = downloadImage(urlSP);
                        else
                           m.bigImageBuffer = downloadImage(urlBP);
                     else if (m.isPremium == 0) {
                        previousM.smallImage.compress(
                              Bitmap.CompressFormat.PNG, 100, stream);
                        m.smallImageBytes = stream.toByteArray();
                     } else {
                        previousM.bigImage.compress(Bitmap.CompressFormat.PNG,
                              100, stream);
                        m.bigImageBytes = stream.toByteArray();
                     }
                  } else {
                     // With no stored model, a model bundled with the app uses both asset
                     // pictures. Otherwise only the picture matching the premium flag is
                     // downloaded.
                     ModelSummary modelSummary = findBrand(m.modeleName);
                     if (modelSummary == null)
                        if (m.isPremium == 0)
                           m.smallImageBuffer = downloadImage(urlSP);
                        else
                           m.bigImageBuffer = downloadImage(urlBP);
                     else {
                        m.smallImageBuffer = readAsset(modelSummary.smallPicture);
                        m.bigImageBuffer = readAsset(modelSummary.bigPicture);
                     }
                  }
                  ranks.add(m);
                  // Reports the entry index; updateProgress turns it into a percent on the main
                  // thread.
                  publishProgress(new Integer[] { i });
               }
            } catch (SQLiteException e) {
               error = e;
            } catch (Exception e) {
               if (e != null) {
                  e.printStackTrace();
               }
               error = e;
            } finally {
               database.close();
            }
            marqueFoundList = ranks;
         }
      }
      return marqueFoundList;
   }

   /**
    * Runs on the main thread. A non-empty result is saved even if error was also set, and success
    * leads to MainActivity. A null or empty result without an error shows a toast and still opens
    * MainActivity; only a recorded error or a failed save shows the dialog.
    */
   protected void finishLoad(List<Marque> result) {
      boolean success = true;
      boolean marquesSaved = false;
      Log.i(context.getPackageName(), rankUrl);
      if (result != null && result.size() > 0) {
         try {
            database.open();
            // With saveRank, stored models and cars are cleared and the config date is stamped; an
            // id of 0 or less inserts the config instead of updating it.
            if (saveRank) {
               // Deletion happens before inserting, so after a reload only the models in this
               // result remain.
               database.deleteMarques();
               database.deleteCars();
               if (configuration != null) {
                  configuration.parsedConfigDate = new Date();
                  configuration.configDate = AppUtils.formatDate(configuration.parsedConfigDate);
                  if (configuration.id > 0)
                     database
                           .updateConfiguration(configuration);
                  else
                     database
                           .insertConfiguration(configuration);
               }
            }
            // Models are matched by name, so a name already stored, or repeated within the result,
            // is inserted only once.
            for (Marque m : result) {
               if (!database.marqueExists(m.modeleName))
                  database.insertMarque(m);
            }
            marquesSaved = true;
            database.close();
         } catch (SQLException e) {
            if (e != null) {
               Log.e(context.getPackageName(), e.getMessage());
            }
            // the load only fails if the marques were not all stored
            success = marquesSaved;
         }
      } else {
         if (error != null) {
            Log.e(context.getPackageName(), error.getMessage());
            success = false;
         } else {
            Toast.makeText(context, "!!",
                  Toast.LENGTH_SHORT).show();
            Log.e(context.getPackageName(), "no data from server");
         }
      }
      if (success) {
         Intent intent = new Intent(context, MainActivity.class);
         context.startActivity(intent);
      } else {
         AlertDialog alertDialog = new AlertDialog.Builder(context)
               .create();
         alertDialog.setTitle(context.getString(R.string.connexion_problem));
         alertDialog.setMessage(context
               .getString(R.string.connexion_problem_text));
         alertDialog.setIcon(R.drawable.alert_icon);
         // The single button finishes the loading activity instead of retrying.
         alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL,
               context.getString(R.string.yes), new ExitDialogListener(this));
         alertDialog.show();
      }
   }

   protected void updateProgress(Integer... progress) {
      // Example with 100 entries: index 0 gives 1, 39 gives 40, 79 gives 80 and 99 gives 100.
      // Other totals may skip 40 or 80, leaving the earlier status text in place.
      int percent = (progress[0] * 100) / totalCount + 1;
      switch (percent) {
      case 1:
         loadingText.setText(context.getString(R.string.loading_text_2));
         break;
      case 40:
         loadingText.setText(context.getString(R.string.loading_text_1));
         break;
      case 80:
         loadingText.setText(context.getString(R.string.loading_text_3));
         break;
      }
      percentText.setText(percent + " %");
   }

   @Override
   protected Object doInBackground(Object... params) {
      // A raw execute(1) passes an Object[], so only its element is cast.
      return loadRanks((Integer) params[0]);
   }

   @Override
   protected void onPostExecute(Object result) {
      finishLoad((List<Marque>) result);
   }

   @Override
   protected void onPreExecute() {
      percentText.setText("0 %");
   }

   @Override
   protected void onProgressUpdate(Object... values) {
      // publishProgress is given an Integer[], which becomes the varargs array itself, so values
      // really is an Integer[] here.
      updateProgress((Integer[]) values);
   }
}
