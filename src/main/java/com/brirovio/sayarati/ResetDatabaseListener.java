/*
 * Dialog button listener that wipes the local car data. It opens the MainActivity's CarDao,
 * creating one if none exists, deletes all marques and cars, closes it and restarts the app.
 */
package com.brirovio.sayarati;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.brirovio.sayarati.carstore.CarDao;

import java.sql.SQLException;

class ResetDatabaseListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final Context context;

    ResetDatabaseListener(MainActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (activity.database == null) {
            activity.database = new CarDao(context);
        }
        try {
            activity.database.open();
            activity.database.deleteMarques();
            activity.database.deleteCars();
            activity.database.close();
            // The restart runs only if every database step succeeded; an SQLException is logged
            // and the app keeps running.
            activity.restartApp();

        } catch (SQLException e) {
            if (e!= null) {
                Log.e(context.getPackageName(), e.getMessage());
            }
        }
    }
}
