package com.brirovio.sayarati;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings.Secure;
import android.widget.ImageView;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import com.brirovio.sayarati.carstore.Car;
import com.brirovio.sayarati.carstore.ModelSummary;
import com.brirovio.sayarati.tasks.BitmapLoadTask;
import com.brirovio.sayarati.tasks.PlaceholderDrawable;

/**
 * Static helpers and shared state of the app: network checks, dates, prices, the web service
 * calls that are not plain GETs, and image downloads.
 */
public class AppUtils {

	/** The web service every URL is built from; the system property sayarati.server overrides it. */
	public static final String DEFAULT_SERVER_URL = "http://203.0.113.10/AnnonceAgregator/";

	/** Cover pictures read from the assets at startup. */
	public static List<ModelSummary> brandItems;
	public static List<Car> cars;
	public static List<Car> favorites;
	/** Stored model names, for completion in the search and request forms. */
	public static List<String> carModels = new ArrayList<String>();
	public static String deviceId;
	/** The server id of the request created by the last postRequest. */
	public static int responseValue;

	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	private static final String PREFS = "sayarati";

	public static String serverUrl() {
		String url = System.getProperty("sayarati.server", DEFAULT_SERVER_URL);
		return url.endsWith("/") ? url : url + "/";
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * With wifiOnly (the data is already up to date) only a WiFi connection counts, since a
	 * refresh is not worth mobile data; otherwise any connection does.
	 */
	public static boolean isNetworkAvailableOnType(Context context, boolean wifiOnly) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected() && (!wifiOnly || info.getType() == ConnectivityManager.TYPE_WIFI);
	}

	/** True when date is null or falls on a day before now's day. */
	public static boolean isEarlierSameYear(Date date, Date now) {
		if (date == null)
			return true;
		SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
		return day.format(date).compareTo(day.format(now)) < 0;
	}

	/** Reads back what formatDate wrote; null for null or unparsable text. */
	public static Date parseDate(String text) {
		if (text == null)
			return null;
		try {
			return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String formatDate(Date date) {
		return (date == null) ? null : new SimpleDateFormat(DATE_FORMAT, Locale.US).format(date);
	}

	/** "5000000" gives "5 000 000,00 DA"; text that is no number is returned as it is. */
	public static String formatPrice(String price) {
		DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.FRANCE);
		symbols.setGroupingSeparator(' ');
		symbols.setDecimalSeparator(',');
		try {
			return new DecimalFormat("#,##0.00", symbols).format(Double.parseDouble(price)) + " DA";
		} catch (NumberFormatException e) {
			return price;
		}
	}

	public static String readEntityText(HttpEntity entity) throws IOException {
		return EntityUtils.toString(entity, "UTF-8");
	}

	/** Posts json; on 201 the body holds the new server id, kept in responseValue. */
	public static StatusLine postRequest(String url, String json) throws IOException {
		HttpPost post = new HttpPost(url);
		post.setEntity(new StringEntity(json, "UTF-8"));
		post.setHeader("Content-Type", "application/json");
		HttpResponse response = new DefaultHttpClient().execute(post);
		String body = response.getEntity() == null ? "" : readEntityText(response.getEntity());
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_CREATED)
			responseValue = Integer.parseInt(body.replace("\"", "").trim());
		return response.getStatusLine();
	}

	public static StatusLine deleteRequest(String url, int idServer) throws IOException {
		HttpResponse response = new DefaultHttpClient().execute(new HttpPost(url + "?id=" + idServer));
		if (response.getEntity() != null)
			response.getEntity().consumeContent();
		return response.getStatusLine();
	}

	/** The user's text for a request's result code (an HTTP status, 0 or -1 when none came). */
	public static String getResponseMessage(int code, Context context) {
		switch (code) {
			case HttpStatus.SC_CREATED: return context.getString(R.string.request_created);
			case HttpStatus.SC_OK: return context.getString(R.string.request_updated);
			case HttpStatus.SC_NO_CONTENT: return context.getString(R.string.request_deleted);
			case 0:
			case -1: return context.getString(R.string.connexion_problem_text);
			default: return context.getString(R.string.request_failed, code);
		}
	}

	/** Android has no common launcher badge; the count is kept in the app's preferences. */
	public static void updateBadgeCount(Context context, int count) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt("badgeCount", count).apply();
	}

	public static int getBadgeCount(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("badgeCount", 0);
	}

	/** The image at url, or null when it can't be had. */
	public static Bitmap downloadBitmap(String url) {
		try {
			HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK || response.getEntity() == null)
				return null;
			byte[] bytes = EntityUtils.toByteArray(response.getEntity());
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (Exception e) {
			return null;
		}
	}

	/** Cancels the view's download of another url; false when the same url is already on its way. */
	public static boolean shouldDownloadImage(String url, ImageView imageView) {
		BitmapLoadTask task = getDownloadTask(imageView);
		if (task != null) {
			if (url.equals(task.url))
				return false;
			task.cancel(true);
		}
		return true;
	}

	public static BitmapLoadTask getDownloadTask(ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable instanceof PlaceholderDrawable)
				return ((PlaceholderDrawable) drawable).getTask();
		}
		return null;
	}

	/** The device's Android id, else an id made once and kept in the preferences. */
	public static String getDeviceId(Context context) {
		String id = Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
		if (id == null) {
			id = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("deviceId", null);
			if (id == null) {
				id = UUID.randomUUID().toString();
				context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("deviceId", id).apply();
			}
		}
		return id;
	}
}
