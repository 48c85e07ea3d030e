package com.brirovio.sayarati.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.format.DateUtils;
import android.util.Log;

import com.brirovio.sayarati.AppUtils;
import com.brirovio.sayarati.MainActivity;
import com.brirovio.sayarati.R;
import com.brirovio.sayarati.carstore.CarDao;
import com.brirovio.sayarati.carstore.CarRequest;
import com.brirovio.sayarati.carstore.ConfigEntry;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Started by MainActivity. Checks each saved request whose last check is older than the interval
 * from Settings (hours, 0 or less means 24), asks the server for its result count, and posts a
 * notification when the count grew. The work runs on one background thread; the service stops when
 * the last start has been handled.
 */
public class CheckRequestCarService extends Service {

    private static final String CHANNEL_ID = "car_requests";

    private String countUrl = AppUtils.serverUrl() + "api/values/GetRequestedCarCount";

    /**
     * One thread, so starts that come quickly after each other are checked one after the other.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                checkRequests();
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }

    void checkRequests() {
        CarDao database = new CarDao(this);
        try {
            database.open();
            ConfigEntry configuration = database.getConfiguration();
            int interval = configuration.carReqInterval > 0 ? configuration.carReqInterval : 24;
            long now = new Date().getTime();
            int notified = 0;
            for (CarRequest request : database.getAllRequests()) {
                // note holds the last check time (requestCarLastTimeCheck); null means never checked.
                Date lastCheck = AppUtils.parseDate(request.getNote());
                if (lastCheck != null && now - lastCheck.getTime() < interval * DateUtils.HOUR_IN_MILLIS)
                    continue;
                int count = getCount(request.getIdServer());
                if (count < 0)
                    continue;
                if (count > request.getRank()) {
                    notifyRequest(request, count);
                    notified++;
                }
                // updateRequest also stamps the check time.
                request.setRank(count);
                database.updateRequest(request);
            }
            if (notified > 0)
                AppUtils.updateBadgeCount(this, AppUtils.getBadgeCount(this) + notified);
            database.close();
        } catch (Exception e) {
            Log.e(getPackageName(), "request check failed", e);
        }
    }

    /**
     * Returns the server's result count for the request, or -1 when it cannot be read.
     */
    private int getCount(int idServer) {
        try {
            HttpResponse response = new DefaultHttpClient().execute(new HttpGet(countUrl + "?id=" + idServer));
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
                return Integer.valueOf(AppUtils.readEntityText(response.getEntity()).replaceAll("[\n\"]", ""));
        } catch (Exception e) {
            Log.e(getPackageName(), "GetRequestedCarCount " + idServer, e);
        }
        return -1;
    }

    /**
     * A tap opens MainActivity, which forwards ReqIdNotif (the local request id) to the request list.
     */
    private void notifyRequest(CarRequest request, int count) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else
            builder = new Notification.Builder(this);

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("ActivityExtraNotif", MainActivity.class.getName());
        intent.putExtra("ReqIdNotif", request.getId());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pending = PendingIntent.getActivity(this, request.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        builder.setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(request.getCarModel() + " : " + count)
                .setContentIntent(pending)
                .setAutoCancel(true);
        manager.notify(request.getId(), builder.build());
    }
}
