/*
 * Broadcast receiver for a MainActivity that only logs what it receives: each intent's action and
 * component, plus a message when the networkInfo extra is a WIFI network that is connected or
 * connecting.
 */
package com.brirovio.sayarati;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

class NetworkReceiver extends BroadcastReceiver {

    final MainActivity activity;

    NetworkReceiver(MainActivity activity) {
        this.activity = activity;

    }

    private void logIntent(Intent intent, String tag) {
        Log.v(tag, "action: " + intent.getAction());
        Log.v(tag, "component: " + intent.getComponent());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // The networkInfo extra is cast directly, so a value of another type would throw
            // ClassCastException.
            NetworkInfo info = (NetworkInfo) extras.get("networkInfo");
            if (info != null && info.getTypeName().equals("WIFI")) {
                if (info.isConnectedOrConnecting()) {
                    Log.v("", "connected to WiFi");
                    Log.d("", "resume the thread execution...");
                }
            }
        } else {
            Log.v(tag, "no extras");
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        logIntent(intent, "sayarati");
    }
}
