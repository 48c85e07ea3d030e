/*
 * Refreshes one car model's summary from the server and shows it in a set of text views.
 * onPreExecute clears the texts and shows a loading label. doInBackground fetches the model's JSON
 * and copies its fields into the Marque given to the constructor; when the server version differs,
 * it also downloads the small or big image, depending on isPremium. onPostExecute saves the model
 * if a row with its server id exists, notifies the activity through ModelUpdateRunnable, and fills
 * the views; on failure it falls back to the stored row. The same Marque is changed in place on
 * the worker thread and read afterwards on the UI thread.
 */
package com.brirovio.sayarati.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirovio.sayarati.AppUtils;
import com.brirovio.sayarati.MainActivity;
import com.brirovio.sayarati.carstore.CarDao;
import com.brirovio.sayarati.carstore.Marque;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.sql.SQLException;
import java.util.Date;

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
import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONObject;

public class ModelInfoTask extends AsyncTask<String, Void, Marque>
{
	/**
	 * Set only by a JSON or field error in fetchModel; showModel logs it when no model came back.
	 */
	private Exception lastError;

	private String modelUrl = "http://192.168.30.52:20871/api/values?modeleId=";
	private String modelInfoUrl = AppUtils.serverUrl() + "api/values/GetModeleInfo";
	/**
	 * Image paths from the server are appended to this base.
	 */
	private String imageBaseUrl = AppUtils.serverUrl();

	private TextView carCountView;
	private TextView minPriceView;
	private TextView maxPriceView;
	private TextView nameView;
	private TextView loadingView;

	private ImageView imageView;
	/**
	 * Package-visible, like context, so ModelUpdateRunnable can reach them.
	 */
	CarDao database;
	private Marque model;

	private String modelName;
	Context context;

	public ModelInfoTask(TextView nameView, TextView carCountView, TextView minPriceView,
			TextView maxPriceView, TextView loadingView, ImageView imageView, Marque model,
			CarDao database, Context context)
	{
		this.nameView = nameView;
		this.carCountView = carCountView;
		this.minPriceView = minPriceView;
		this.maxPriceView = maxPriceView;
		this.loadingView = loadingView;
		this.imageView = imageView;
		this.model = model;
		// Read once here, so the name view keeps the starting name even after fetchModel replaces
		// model.modeleName.
		this.modelName = model.modeleName;
		this.database = database;
		this.context = context;
	}

	/**
	 * Returns null for an empty path, the text "null" or any read failure; otherwise it returns
	 * the whole response body. A malformed URL is thrown to fetchModel, whose catch turns it into
	 * a null result.
	 */
	private ByteArrayBuffer downloadImage(String imageUrl) throws MalformedURLException
	{
		ByteArrayBuffer baf = null;
		if (!imageUrl.isEmpty() && !imageUrl.equals("null"))
		{
			URL url = new URL(imageBaseUrl + imageUrl);
			Log.i(context.getPackageName(), "url " + imageBaseUrl + imageUrl);

			URLConnection ucon;
			InputStream is = null;
			try
			{
				ucon = url.openConnection();

				is = ucon.getInputStream();
				BufferedInputStream bis = new BufferedInputStream(is, 128);

				baf = new ByteArrayBuffer(128);
				int current = 0;
				// The buffered stream serves these single-byte reads from a 128-byte block, and
				// baf grows from 128 as needed.
				while ((current = bis.read()) != -1)
				{
					baf.append((byte) current);
				}

				return baf;
			} catch (Exception e)
			{
				if (e != null)
					Log.e(context.getPackageName(), e.getMessage());

			} finally
			{
				// Closes the stream on both the return and the failure path; errors from closing
				// are ignored.
				try
				{
					if (is != null)
						is.close();
				} catch (IOException e)
				{
				}
			}

		}

		return null;
	}

	/**
	 * params[0] is the model id; spaces become %20 and nothing else is encoded. Returns the
	 * updated model, or null for empty params, a non-200 reply, a request failure, an empty body
	 * or any JSON error.
	 */
	protected Marque fetchModel(final String... params)
	{
		if (params != null && params.length > 0)
		{
			String content = null;

			final String modelId = params[0].replaceAll(" ", "%20");

			String urlArguments = "?modeleId=" + modelId;

			Log.d("", "uri= " + modelInfoUrl + urlArguments);

			final HttpGet httpget = new HttpGet(modelInfoUrl + urlArguments);

			final HttpParams httpParameters = new BasicHttpParams();
			// Allows 3 s to connect and 5 s per read.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
			HttpConnectionParams.setSoTimeout(httpParameters, 5000);

			final HttpClient client = new DefaultHttpClient(httpParameters);

			HttpContext httpContext = new BasicHttpContext();
			HttpResponse response = null;

			try
			{
				response = client.execute(httpget, httpContext);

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

			} catch (Exception e)
			{
				// any other request failure gives no result
				return null;
			} finally
			{
				// Also runs on the early return in the catch above.
				client.getConnectionManager().shutdown();
			}

			if (content != null && !content.isEmpty())
			{
				try
				{
					JSONObject modelJsonObj = new JSONObject(content);
					Log.i(context.getPackageName(), "modele update " + modelJsonObj.getString("Name"));
					Log.i(context.getPackageName(), modelJsonObj.getString("Name"));

					// getInt and getString throw on a missing key, so the whole refresh returns
					// null, though fields set before that key stay changed on model.
					model.serverId = modelJsonObj.getInt("ID");
					model.modeleName = modelJsonObj.getString("Name");
					model.marqueName = modelJsonObj.getString("MarqueName");
					model.carsCount = modelJsonObj.getInt("CarsCount");
					model.minPrice = modelJsonObj.getString("MinPrice");
					model.maxPrice = modelJsonObj.getString("MaxPrice");

					int version = modelJsonObj.getInt("Version");
					String smallImageUrl = modelJsonObj.getString("SmallImage");
					String bigImageUrl = modelJsonObj.getString("BigImage");

					// E.g. stored version 3, server version 4 and isPremium 0 downloads SmallImage
					// and, if that succeeds, sets version to 4.
					if (version != model.version)
					{
						Log.i(context.getPackageName(), "new version " + version);

						if (model.isPremium == 0)
						{
							model.smallImageBuffer = downloadImage(smallImageUrl);

						} else
						{

							model.bigImageBuffer = downloadImage(bigImageUrl);

						}
						// a failed download keeps the old version, so the image is asked for again
						if ((model.isPremium == 0 ? model.smallImageBuffer : model.bigImageBuffer) != null)
							model.version = version;

					}

					model.updateDate = new Date();
				} catch (Exception e)
				{
					this.lastError = e;
					return null;
				}

				return model;
			}
		}

		return null;
	}

	protected void showModel(final Marque model)
	{

		// Hidden first so it goes away on both success and failure.
		this.loadingView.setVisibility(View.GONE);

		if (model != null)
		{
			// update the stored model and the visual texts
			try
			{
				database.open();
				// Only an existing row is updated; a model not yet stored is shown but not saved.
				if (database.getMarque(model.serverId) != null)
				{
					// update model in database
					model.updateDate = new Date();
					// showModel runs on the UI thread, so runOnUiThread runs the callback at once,
					// while the database is still open; context must be a MainActivity.
					database.updateMarque(model);
					((MainActivity) context).runOnUiThread(new ModelUpdateRunnable(this, model));

				}

				database.close();
			} catch (SQLException e)
			{
				if (e != null)
					Log.e(context.getPackageName(), e.getMessage());
			}

			// A count of zero or less shows "no cars".
			int count = model.carsCount;

			if (count > 0)
				this.carCountView.setText(count + " cars");
			else
				this.carCountView.setText("no cars");

			this.nameView.setText(modelName);

			this.minPriceView.setText(model.minPrice + "");
			this.maxPriceView.setText(" to " + model.maxPrice);

			Log.i(context.getPackageName(), "modele found " + model.modeleName + " Date "
					+ AppUtils.formatDate(model.updateDate));

		} else
		{

			try
			{
				database.open();

				// Shows the last saved values for this model's server id. With no row, every view
				// except the name stays as onPreExecute cleared it.
				Marque carModel = database.getMarque(this.model.serverId);
				if (carModel != null)
				{
					this.carCountView.setText(carModel.carsCount + " cars");
					this.nameView.setText(carModel.modeleName);
					this.minPriceView.setText(carModel.minPrice + "");
					this.maxPriceView.setText(" to " + carModel.maxPrice);
				}

				database.close();
			} catch (SQLException e)
			{
				if (e != null)
					Log.e(context.getPackageName(), e.getMessage());
			}

			if (this.lastError != null)
				Log.e(context.getPackageName(), this.lastError.getMessage());
			else
				Log.e(context.getPackageName(), "please try later..no data from server");
		}

	}

	@Override
	protected void onPreExecute()
	{
		this.carCountView.setText("");
		this.nameView.setText(modelName);

		this.minPriceView.setText("");
		this.maxPriceView.setText("");

		this.loadingView.setVisibility(View.VISIBLE);
		loadingView.setText("loading...");

	}

	@Override
	protected Marque doInBackground(String... params)
	{
		return fetchModel(params);
	}

	@Override
	protected void onPostExecute(Marque result)
	{
		showModel(result);
	}
}
